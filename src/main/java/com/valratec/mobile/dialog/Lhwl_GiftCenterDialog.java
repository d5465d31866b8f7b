/*
 * Shows a two-tab dialog: one tab lists gifts that can be claimed, the other lists codes already
 * received. initView binds each list to its own adapter, then fetches both lists, and each network
 * reply replaces its adapter's data on the UI thread. Tapping a tab header swaps the visible
 * frame, recolours the headers and fetches that tab's list again. isChooseGiftCenter is the state
 * that keeps a tap on the current tab from doing anything. Claiming a gift posts its id and
 * refetches the gift list on success, while a button in the record list copies the code to the
 * clipboard.
 */
package com.valratec.mobile.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.net.model.GetGiftBean;
import com.valratec.mobile.net.model.GiftTypeListBean;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.CommonAdapter;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;
import com.valratec.mobile.utils.ViewHolder;

public class Lhwl_GiftCenterDialog extends BaseDialogFragment{
    private String TAG = "Lhwl_GiftCenterDialog";

    private ListView tw_gift_gv;
    private CommonAdapter<GiftTypeListBean.DataBean> cAdapter;
    private ListView tw_history_gv;
    private CommonAdapter<GiftTypeListBean.DataBean> cRecordAdapter;
    private ImageView tw_close_dia_iv;
    private TextView gift_tv,history_tv;
    /**
     * Tracks which tab is shown, where true means the gift tab. chooseGift only acts when a tap
     * asks for the other tab, so this must match the visible frame.
     */
    private Boolean isChooseGiftCenter = true;
    private View gift_view,history_view;
    private FrameLayout tw_gift_fl,tw_history_fl;
    /**
     * Shared instance handed out by getDefault. Being static, it outlives any one showing of the
     * dialog, which is why initView resets the tab state.
     */
    private static Lhwl_GiftCenterDialog defaultInstance;
    private float mWith;

    /**
     * Fetches the gift list. The reply is handed to the adapter on the UI thread, because onNext
     * is not assumed to run there. The null checks skip the update when the dialog was closed
     * before the reply came, or when the adapter does not exist yet.
     */
    private void initData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GiftTypeListBean> service = new CommService<GiftTypeListBean>(mContext, GiftTypeListBean.class, true, params) {
            @Override
            protected void onNext(GiftTypeListBean response) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cAdapter != null) {
                            cAdapter.setDatas(response.getData());
                        }
                    }
                });
            }

        };
        service.postGift();
    }

    /**
     * Fetches the received-codes list the same way initData fetches gifts, but through
     * dogetGiftRecord and into cRecordAdapter. The activity and adapter checks guard against the
     * same late-reply cases.
     */
    private void initRecordData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GiftTypeListBean> service = new CommService<GiftTypeListBean>(mContext, GiftTypeListBean.class, true, params) {
            @Override
            protected void onNext(GiftTypeListBean response) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cRecordAdapter != null) {
                            cRecordAdapter.setDatas(response.getData());
                        }
                    }
                });
            }

        };
        service.dogetGiftRecord();
    }

    public void request() {
    }

    @Override
    public void initView(View view) {

        // Every view, layout, string, colour and drawable id is looked up by resource name at run
        // time, so these names must match the resource files.
        tw_gift_gv = (ListView)view.findViewById(UtilCom.getIdByName(getActivity(),"id","tw_gift_gv"));

        // convert fills one row for each visible item. Rows are recycled, so the button's text,
        // background and clickability are set on both branches below.
        cAdapter = new CommonAdapter<GiftTypeListBean.DataBean>(getActivity(), UtilCom.getIdByName(getActivity(),"layout","layhwl_gift_center_item")){
            @Override
            public void convert(ViewHolder holder, final GiftTypeListBean.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_tv_gift_name"), item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_tv_gift_name_detail"), item.getRemark());
                // The remain text is the label, then the value and a percent sign. For example, a
                // remain of "35" shows the label followed by 35%.
                String sy = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_remain"));
                holder.setText(UtilCom.getIdByName(getActivity(),"id","shengyu_tv"), sy + item.getRemain() + "%");
                holder.setText(UtilCom.getIdByName(getActivity(),"id","imit_usetime"), item.getLimit_usetime());
                // An empty or null icon URL falls back to the bundled tplayicon drawable instead
                // of loading an image.
                if(!TextUtils.isEmpty(item.getIcon())){
                    holder.setImageUrl2(UtilCom.getIdByName(getActivity(),"id","gift_icon_img"), item.getIcon());
                }else{
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(),"id","gift_icon_img"),UtilCom.getIdByName(getActivity(),"drawable","tplayicon"));
                }
                // remain must parse as an integer, because it also drives the progress bar. A
                // non-numeric value throws NumberFormatException here.
                holder.getCustomizedProgressBar(UtilCom.getIdByName(getActivity(),"id","progress"),Integer.parseInt(item.getRemain()));

                // Only the exact string "1" marks a gift as claimed, and any other value shows the
                // claim button. The claimed button is greyed and made unclickable so it cannot
                // post a second claim.
                if(item.getIs_get().equals("1")){
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"),UtilCom.getIdByName(getActivity(),"drawable","tw_shape_allround_gray"));
                    holder.setClickable(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"),false);
                    String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_haveget"));
                    holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"), str);
                }else{
                    // A recycled row may have shown a claimed item: the claim text comes back, and
                    // setOnClickListener makes the button clickable again.
                    String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_gc_claim"));
                    holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"), str);
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"),UtilCom.getIdByName(getActivity(),"drawable","tw_shape_allround_jacinth"));
                    // The listener captures this row's item, so a recycled row claims the gift it
                    // now shows rather than the one it showed before.
                    holder.setOnClickListener(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getGift(item.getId());
                        }
                    });
                }
            }
        };
        tw_gift_gv.setAdapter(cAdapter);
        tw_history_gv = (ListView)view.findViewById(UtilCom.getIdByName(getActivity(),"id","tw_history_gv"));
        // The record list reuses the gift row layout. That is why it hides the percent text and
        // progress bar and shows the code line instead.
        cRecordAdapter = new CommonAdapter<GiftTypeListBean.DataBean>(getActivity(), UtilCom.getIdByName(getActivity(),"layout","layhwl_gift_center_item")){
            @Override
            public void convert(ViewHolder holder, final GiftTypeListBean.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_tv_gift_name"), item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_tv_gift_name_detail"), item.getRemark());
                String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_gift_code"));
                holder.setText(UtilCom.getIdByName(getActivity(),"id","act_code_tv"), str + "：" +item.getKey());

                holder.setText(UtilCom.getIdByName(getActivity(),"id","imit_usetime"), item.getLimit_usetime());

                String sys = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_gift_code_num"));
                // The row shows the code as this label, a colon and the key. The key is also what
                // the copy button puts on the clipboard.
                holder.setText(UtilCom.getIdByName(getActivity(),"id","act_code_tv"), sys + ":" +item.getKey());
                holder.setVisible(UtilCom.getIdByName(getActivity(),"id","act_code_tv"),true);
                if(!TextUtils.isEmpty(item.getIcon())){
                    holder.setImageUrl2(UtilCom.getIdByName(getActivity(),"id","gift_icon_img"), item.getIcon());
                }else{
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(),"id","gift_icon_img"),UtilCom.getIdByName(getActivity(),"drawable","tplayicon"));
                }

                String cStr = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_copy"));
                holder.setText(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"),cStr);
                holder.setVisible(UtilCom.getIdByName(getActivity(),"id","act_code_tv"),true);
                holder.setVisible(UtilCom.getIdByName(getActivity(),"id","shengyu_tv"),false);
                holder.setVisible(UtilCom.getIdByName(getActivity(),"id","progress"),false);

                // Copies the row's key to the system clipboard and confirms with a toast. The key
                // is captured per row, like the claim id in the gift list.
                holder.setOnClickListener(UtilCom.getIdByName(getActivity(),"id","tw_gift_center_tv"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(item.getKey());
                        String str = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string","tw_copy_success"));
                        ToastUtils.toastShow(getActivity(),str);
                    }
                });
            }
        };
        tw_history_gv.setAdapter(cRecordAdapter);
        tw_close_dia_iv = (ImageView)view.findViewById(UtilCom.getIdByName(getActivity(),"id","tw_close_dia_iv"));
        // Enlarges the close icon's tap area through DealTouchDelegate, with 10 as the amount it
        // applies.
        DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dia_iv, 10);
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lhwl_GiftCenterDialog.this.dismiss();
            }
        });
        gift_tv = (TextView)view.findViewById(UtilCom.getIdByName(getActivity(),"id","gift_tv"));
        gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseGift(true);
            }
        });
        history_tv = (TextView)view.findViewById(UtilCom.getIdByName(getActivity(),"id","history_tv"));
        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseGift(false);
            }
        });
        gift_view = view.findViewById(UtilCom.getIdByName(getActivity(),"id","gift_view"));
        history_view = view.findViewById(UtilCom.getIdByName(getActivity(),"id","history_view"));

        tw_gift_fl = (FrameLayout)view.findViewById(UtilCom.getIdByName(getActivity(),"id","tw_gift_fl"));
        tw_history_fl = (FrameLayout)view.findViewById(UtilCom.getIdByName(getActivity(),"id","tw_history_fl"));

        // Both lists load when the view is created, and the gift tab starts out visible.
        // isChooseGiftCenter matches it, since the shared instance may have shown the other tab.
        isChooseGiftCenter = true;
        initData();
        initRecordData();
        tw_gift_fl.setVisibility(View.VISIBLE);
        tw_history_fl.setVisibility(View.GONE);
    }

    /**
     * Switches tabs, with true for the gift tab and false for the record tab. Each branch runs
     * only when the other tab is showing, so a tap on the current tab neither recolours nor
     * refetches. The active header and its underline view take progress_color_2, and the other
     * pair take the black colours. The list of the tab being shown is fetched again, so switching
     * back picks up claims made in between.
     */
    private void chooseGift(boolean isChoose) {
        if (isChoose) {
            if (!isChooseGiftCenter) {
                isChooseGiftCenter = true;
                gift_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));//礼包中心
                history_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_dec_text_black")));//激活码记录
                gift_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));
                history_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_main_text_black")));
                tw_gift_fl.setVisibility(View.VISIBLE);
                tw_history_fl.setVisibility(View.GONE);
                initData();
            }
        } else {
            if (isChooseGiftCenter) {
                isChooseGiftCenter = false;

                gift_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_dec_text_black")));//礼包中心
                history_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));//激活码记录
                gift_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_main_text_black")));
                history_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));
                tw_gift_fl.setVisibility(View.GONE);
                tw_history_fl.setVisibility(View.VISIBLE);
                initRecordData();
            }
        }
    }

    /**
     * Posts a claim for one gift id. On success the gift list is fetched again, so the claimed row
     * returns with is_get "1" and a greyed button. initData moves its own update onto the UI
     * thread, so this callback does not switch threads.
     */
    private void getGift(String id) {
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GetGiftBean> service = new CommService<GetGiftBean>(mContext, GetGiftBean.class, true, params) {
            @Override
            protected void onNext(GetGiftBean response) {
                initData();
            }

        };
        service.doGetGiftData(id);
    }

    @Override
    public String getLayoutId() {
        // Names the layout for the base dialog. It must contain every id that initView looks up.
        return "layhwl_gift_center_dialog";
    }

    /**
     * Lazily creates one shared dialog. The second null check inside the class lock stops two
     * threads that both saw null from each creating an instance. Every later call returns the same
     * fragment.
     */
    public static Lhwl_GiftCenterDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (Lhwl_GiftCenterDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Lhwl_GiftCenterDialog();
                }
            }
        }
        return defaultInstance;
    }
}
