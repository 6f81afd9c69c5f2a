/*
 * Screen for writing and publishing a dynamic post: the user types text, picks one option from a
 * requested list, and taps send. initViews wires the length counter, an editor action listener,
 * the option list and the send button, and loadOptions requests the options through
 * getDynamicOptions. OptionsAdapter holds the selection. It disables options that cost more than
 * the balance UserSession reports. sendDynamic checks for text and a selected option before
 * calling publishDynamic with the content and that option's id.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.dynamic.DynamicOptionsData;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.view.TitleBarController;
import com.torsavio.marsstation.util.StatusBarUtil;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.util.Iterator;

@BindView(R.layout.activity_release_dynamic)
public class ReleaseDynamicActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.title_view)
    View titleView;

    @BindView(R.id.choose_list)
    RecyclerView chooseList;

    @BindView(R.id.release_dynamic_edit)
    EditText contentEdit;

    @BindView(R.id.release_dynamic_count_text)
    TextView countText;

    @BindView(R.id.release_dynamic_send_btn)
    Button sendButton;

    OptionsAdapter optionsAdapter;

    @Override
    protected void initViews() {
        initTitle();
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnEditorActionListener(new SwallowEnterKeyListener(this));
        initOptionList();

        // Sends the whole current text; sendDynamic does the checking.
        sendButton.setOnClickListener(view -> {
            sendDynamic(contentEdit.getText().toString());
        });
    }

    /**************************
     * title
     *************************/
    private void initTitle() {
        new TitleBarController(titleView, getResources().getString(R.string.release_dynamic_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    /**************************
     * option list
     *************************/
    private void initOptionList() {
        optionsAdapter = new OptionsAdapter(context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        RCWrapperAdapter adapter = new RCWrapperAdapter(optionsAdapter);
        chooseList.setAdapter(adapter);
        chooseList.setLayoutManager(layoutManager);

        loadOptions();
    }

    /**
     * 请求动态的相关选项
     */
    private void loadOptions() {
        disposeRequests();
        // Earlier requests are cleared first; the options come back through
        // DynamicOptionsResponseCallback.
        api.getDynamicOptions(new DynamicOptionsResponseCallback(this));
    }

    /**************************
     * 发送
     *************************/
    /**
     * 发送
     */
    private void sendDynamic(String content) {
        // Empty text shows a toast and sends nothing, and otherwise an option must be selected
        // first. Text made only of spaces has a length above zero and passes this check.
        if (content.length() > 0) {
            if (optionsAdapter.getSelectedOption() == null) {
                ToastUtils.show(getResources().getString(R.string.release_dynamic_send_choose));
                return;
            }
            String option_id = optionsAdapter.getSelectedOption().option_id;

            disposeRequests();
            // The content is handed to the callback along with this activity.
            disposable = api.publishDynamic(content, option_id, new ReleaseDynamicResponseCallback(this, content));
        } else {
            ToastUtils.show(getResources().getString(R.string.release_dynamic_send_empty));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shows the current length against 250, e.g. 12 characters gives '12/250'.
        countText.setText(charSequence.length() + "/" + 250);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**************************
     * superclass
     *************************/
    @Override
    protected String getPageName() {
        return "ReleaseDynamicActivity";
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    static class OptionsAdapter extends BaseRCAdapter<OptionsAdapter.OptionHolder> {

        @BindView(R.layout.activity_release_dynamic_item)
        static class OptionHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.choose_image)
            ImageView chooseImage;

            @BindView(R.id.name_text)
            TextView nameText;

            @BindView(R.id.choose_frame)
            FrameLayout chooseFrame;

            public OptionHolder(View view) {
                super(view);
            }
        }

        OptionsAdapter(Context context) {
            super(context);
        }

        /**
         * The option last clicked; it is null until the user picks one, which sendDynamic checks
         * before sending.
         */
        private DynamicOptionsData selectedOption;

        public DynamicOptionsData getSelectedOption() {
            return selectedOption;
        }

        @Override
        protected Class<OptionHolder> getViewHolderClass() {
            return OptionHolder.class;
        }

        @Override
        protected void onBindItem(OptionHolder holder, int position) {
            DynamicOptionsData data = (DynamicOptionsData) getItem(position);
            holder.nameText.setText(data.name);
            // The selected flag picks between the two icons; the balance check below may override
            // this.
            if (!data.isSelected) {
                holder.chooseImage.setImageResource(R.mipmap.activity_release_dynamic_item_icon);
            } else {
                holder.chooseImage.setImageResource(R.mipmap.activity_release_dynamic_item_selected_icon);
            }

            // blues_amount is parsed as a float on every bind, so a value that is not a number
            // throws here. An option costing more than the balance, e.g. 10 against a balance of
            // 5, gets the unavailable icon, a disabled frame and the other text color.
            if (UserSession.getBluesAmount() < Float.parseFloat(data.blues_amount)) {
                holder.chooseImage.setImageResource(R.mipmap.activity_release_dynamic_item_un_icon);
                holder.chooseFrame.setEnabled(false);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.activity_my_profile_text_color));
            } else {
                // A recycled row may have shown an unaffordable option.
                holder.chooseFrame.setEnabled(true);
                holder.nameText.setTextColor(context.getResources().getColor(android.R.color.black));
            }
            // Clicks are bound to chooseFrame. Android delivers no clicks from a disabled view, so
            // an option disabled above cannot be selected by tapping.
            bindClickListener(holder.chooseFrame);
        }

        @Override
        protected void onItemClick(OptionHolder holder, int position, View view) {
            DynamicOptionsData data = (DynamicOptionsData) getItem(position);
            // Clicking the option that is already selected changes nothing.
            if (data.isSelected) {
                return;
            }
            selectedOption = data;
            // Clears every option's flag before setting the clicked one, so at most one option is
            // marked selected. All rows are then redrawn.
            Iterator iterator = getItems().iterator();
            while (iterator.hasNext()) {
                ((DynamicOptionsData) iterator.next()).isSelected = false;
            }
            data.isSelected = true;
            notifyDataSetChanged();
        }
    }
}
