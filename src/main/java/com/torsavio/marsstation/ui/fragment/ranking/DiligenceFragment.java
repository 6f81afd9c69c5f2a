/*
 * Shows a ranking list: the first three entries fill a fixed header and the rest fill a
 * RecyclerView. initData builds the adapter, wraps it in RCWrapperAdapter and inflates the header,
 * storing the header's nine views in fields. updateRankings later writes into those same fields
 * and the adapter, so it depends on initData having run first. Entry 0 goes to the champion slot,
 * entry 1 to runner-up, entry 2 to third, and entries from index 3 onward become rows.
 */
package com.torsavio.marsstation.ui.fragment.ranking;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.rank.RankInfoData;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.ImageLoader;

import customer.app_base.view.BindView;

import java.util.List;

public class DiligenceFragment extends BaseFragment
{
    @BindView(R.id.fragment_ranking_list_recycler)
    RecyclerView             recyclerView;

    /**
     * Holds only the entries after the top three; it is null until setupRecycler runs.
     */
    private DiligenceRankAdapter adapter;

    /**
     * Header slot views; all nine are assigned only in createHeaderView and written only in
     * updateTopThree.
     */
    private ImageView    runnerUpAvatar;
    private TextView     runnerUpNickName;
    private TextView     runnerUpNumber;

    private ImageView    championAvatar;
    private TextView     championNickName;
    private TextView     championNumber;

    private ImageView    thirdAvatar;
    private TextView     thirdNickName;
    private TextView     thirdNumber;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected void initData()
    {
        setupRecycler();
    }

    @Override
    protected void releaseResources()
    {

    }

    @Override
    protected String getPageName()
    {
        return "DiligenceFragment";
    }

    /**
     * Call only after initData, since the adapter and header fields are set there. Example: with 5
     * entries, entries 0–2 go to the header and entries 3–4 become two rows. With 1 to 3 entries
     * only the header changes and the adapter keeps its earlier items; an empty list changes
     * nothing.
     */
    public void updateRankings(List<RankInfoData> list){
        if (list.size() > 0){
            updateTopThree(list);

            if (list.size() > 3){
                // subList(3, size) skips the three header entries; with size 4 it yields just the
                // entry at index 3.
                list = list.subList(3,list.size());
                adapter.setItems(list);
            }
        }
    }

    private void setupRecycler(){
        adapter = new DiligenceRankAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(adapter);
        // The wrapper, not the inner adapter, is attached to the RecyclerView, and the header is
        // added to the wrapper.
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // createHeaderView also fills the nine header fields, so they exist once setup returns.
        wrapperAdapter.addHeaderView(createHeaderView());
    }

    private View createHeaderView(){
        // Passing recyclerView as parent with attachToRoot false gives the root layout params from
        // the RecyclerView without adding it there.
        View headView = LayoutInflater.from(activity)
                .inflate(R.layout.fragment_rank_recycler_head,recyclerView,false);

        runnerUpAvatar = headView
                .findViewById(R.id.fragment_rank_recycler_runner_up_head_avatar_image);
        runnerUpNickName = headView
                .findViewById(R.id.fragment_rank_recycler_runner_up_head_nick_name_text);
        runnerUpNumber = headView
                .findViewById(R.id.fragment_rank_recycler_runner_up_head_number_text);

        championAvatar = headView
                .findViewById(R.id.fragment_rank_recycler_champion_head_avatar_image);
        championNickName = headView
                .findViewById(R.id.fragment_rank_recycler_champion_head_nick_name_text);
        championNumber = headView
                .findViewById(R.id.fragment_rank_recycler_champion_head_number_text);

        thirdAvatar = headView
                .findViewById(R.id.fragment_rank_recycler_third_head_avatar_image);
        thirdNickName = headView
                .findViewById(R.id.fragment_rank_recycler_third_head_nick_name_text);
        thirdNumber = headView
                .findViewById(R.id.fragment_rank_recycler_third_head_number_text);

        return headView;
    }

    /**
     * Fills slots from the front, one per available entry: size 3 or more fills all three, size 2
     * fills champion and runner-up, size 1 only the champion. Slots beyond the list's size keep
     * what an earlier call put there, and entries past index 2 are not read here.
     */
    private void updateTopThree(List<RankInfoData> list){
        if (list.size() > 2){
            ImageLoader
                    .loadImageWithPlaceholder(championAvatar,list.get(0).avatar,R.mipmap.activity_personal_center_avatar_default);
            championNickName.setText(list.get(0).nick_name);
            championNumber.setText(list.get(0).nums);

            ImageLoader
                    .loadImageWithPlaceholder(runnerUpAvatar,list.get(1).avatar,R.mipmap.activity_personal_center_avatar_default);
            runnerUpNickName.setText(list.get(1).nick_name);
            runnerUpNumber.setText(list.get(1).nums);

            ImageLoader
                    .loadImageWithPlaceholder(thirdAvatar,list.get(2).avatar,R.mipmap.activity_personal_center_avatar_default);
            thirdNickName.setText(list.get(2).nick_name);
            thirdNumber.setText(list.get(2).nums);
        } else if (list.size() > 1){
            ImageLoader
                    .loadImageWithPlaceholder(championAvatar,list.get(0).avatar,R.mipmap.activity_personal_center_avatar_default);
            championNickName.setText(list.get(0).nick_name);
            championNumber.setText(list.get(0).nums);

            ImageLoader
                    .loadImageWithPlaceholder(runnerUpAvatar,list.get(1).avatar,R.mipmap.activity_personal_center_avatar_default);
            runnerUpNickName.setText(list.get(1).nick_name);
            runnerUpNumber.setText(list.get(1).nums);
        } else if (list.size() == 1){
            ImageLoader
                    .loadImageWithPlaceholder(championAvatar,list.get(0).avatar,R.mipmap.activity_personal_center_avatar_default);
            championNickName.setText(list.get(0).nick_name);
            championNumber.setText(list.get(0).nums);
        }
    }

    private static class DiligenceRankAdapter extends BaseRCAdapter<DiligenceRankAdapter.DiligenceRankViewHolder>
    {
        DiligenceRankAdapter(Context context)
        {
            super(context);
        }

        @Override
        protected Class<DiligenceRankViewHolder> getViewHolderClass()
        {
            return DiligenceRankViewHolder.class;
        }

        @Override
        protected void onBindItem(DiligenceRankViewHolder holder, int position)
        {
            // The item is cast to RankInfoData; any other item type would throw
            // ClassCastException.
            RankInfoData data = (RankInfoData) getItem(position);
            ImageLoader
                    .loadImageWithPlaceholder(holder.avatarImage,data.avatar,R.mipmap.fragment_station_default_user_head_round);
            holder.nickNameText.setText(data.nick_name);
            holder.numberText.setText(data.nums);
            // The rank text comes from the entry's own field, not from the row position.
            holder.rankingText.setText(data.rank);
        }

        @Override
        protected void onItemClick(DiligenceRankViewHolder holder, int position, View v)
        {

        }

        /**
         * The class annotation carries the row layout and each field annotation names the view
         * that field is bound to; getViewHolderClass hands this type to the base adapter.
         */
        @BindView(R.layout.item_fragment_ranking_list)
        static class DiligenceRankViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.item_fragment_ranking_list_ranking_text)
            TextView rankingText;
            @BindView(R.id.item_fragment_ranking_list_avatar_image)
            ImageView  avatarImage;
            @BindView(R.id.item_fragment_ranking_list_nick_name_text)
            TextView   nickNameText;
            @BindView(R.id.item_fragment_ranking_list_number_text)
            TextView   numberText;

            public DiligenceRankViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }
}
