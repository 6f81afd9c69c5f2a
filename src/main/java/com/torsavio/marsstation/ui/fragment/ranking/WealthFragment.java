/*
 * Displays a ranking whose top three entries appear in a header and whose remaining entries appear
 * as RecyclerView rows. initData calls setupRecycler, which creates the adapter, wraps it in
 * RCWrapperAdapter and inflates the header, keeping the header's avatar, name and number views in
 * fields. updateRankings then pushes data into those fields and into the adapter, so it must come
 * after initData. Index 0 maps to champion, 1 to runner-up, 2 to third; index 3 and later become
 * rows.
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

public class WealthFragment extends BaseFragment
{
    @BindView(R.id.fragment_ranking_list_recycler)
    RecyclerView             recyclerView;

    /**
     * Receives entries from index 3 onward; null before setupRecycler.
     */
    private WealthRankAdapter      adapter;

    /**
     * Nine header views, set only in createHeaderView and filled only by updateTopThree.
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
        return "WealthFragment";
    }

    private void setupRecycler(){
        // Adapter and layout manager are both built on the fragment's activity.
        adapter = new WealthRankAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        RCWrapperAdapter wrapperAdapter = new RCWrapperAdapter(adapter);
        // The RecyclerView shows the wrapper, which carries the header in front of the inner
        // adapter's rows.
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);

        // Header creation also sets the nine header fields, so they are ready once this returns.
        wrapperAdapter.addHeaderView(createHeaderView());
    }

    /**
     * Needs initData to have run. Example: 4 entries put indexes 0–2 in the header and index 3 in
     * a single row. With 1 to 3 entries the header alone changes and the rows stay as before; an
     * empty list leaves everything unchanged.
     */
    public void updateRankings(List<RankInfoData> list){
        if (list.size() > 0){
            updateTopThree(list);

            if (list.size() > 3){
                // Drops the first three entries so header entries are not repeated as rows.
                list = list.subList(3,list.size());
                adapter.setItems(list);
            }
        }
    }

    private View createHeaderView(){
        // attachToRoot is false so the RecyclerView only supplies layout params; the view is later
        // handed to the wrapper.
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
     * Writes as many slots as there are entries, up to three: 3 or more fill every slot, 2 fill
     * champion and runner-up, 1 fills the champion. Unfilled slots keep their previous contents.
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

    private static class WealthRankAdapter extends BaseRCAdapter<WealthRankAdapter.WealthRankViewHolder>
    {
        WealthRankAdapter(Context context)
        {
            super(context);
        }

        @Override
        protected Class<WealthRankViewHolder> getViewHolderClass()
        {
            return WealthRankViewHolder.class;
        }

        @Override
        protected void onBindItem(WealthRankViewHolder holder, int position)
        {

            // Casts the stored item to RankInfoData; another type would throw ClassCastException.
            RankInfoData data = (RankInfoData) getItem(position);
            ImageLoader
                    .loadImageWithPlaceholder(holder.avatarImage,data.avatar,R.mipmap.fragment_station_default_user_head_round);
            holder.nickNameText.setText(data.nick_name);
            holder.numberText.setText(data.nums);
            // Rank text is read from the entry, not computed from the position.
            holder.rankingText.setText(data.rank);
        }

        @Override
        protected void onItemClick(WealthRankViewHolder holder, int position, View v)
        {

        }

        /**
         * The class annotation names the row layout and each field annotation names the view it
         * binds to; getViewHolderClass gives this type to the base adapter.
         */
        @BindView(R.layout.item_fragment_ranking_list)
        static class WealthRankViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.item_fragment_ranking_list_ranking_text)
            TextView rankingText;
            @BindView(R.id.item_fragment_ranking_list_avatar_image)
            ImageView  avatarImage;
            @BindView(R.id.item_fragment_ranking_list_nick_name_text)
            TextView   nickNameText;
            @BindView(R.id.item_fragment_ranking_list_number_text)
            TextView   numberText;
            public WealthRankViewHolder(View itemView)
            {
                super(itemView);
            }
        }
    }
}
