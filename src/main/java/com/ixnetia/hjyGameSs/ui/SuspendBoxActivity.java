/*
 * Runs the floating menu panel of the game SDK, which shows either a gift list (intent extra
 * "type" equal to 1) or a tabbed view with a server calendar and VIP, activity and notice lists. A
 * tab click or a scroll to the bottom sets the shared page offset and IsRefresh flag, then calls
 * GameGiftbag, getServerList or getGameNews. Each of these posts a form request through
 * HttpRequestUtil, parses the reply with GsonUtils, and then either replaces or appends to the
 * shared backing list before notifying its adapter. The lastId and lastAlready markers let a reply
 * that repeats the previous page be skipped, and freeLast resets them on every tab switch. The
 * server view caches already-open and upcoming entries separately, so its toggle can swap the
 * visible rows without a network call.
 */
package com.ixnetia.hjyGameSs.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.hjyGameSs.LoginManager;
import com.ixnetia.hjyGameSs.SDKManager;
import com.ixnetia.hjyGameSs.adapter.GameGiftListAdapter;
import com.ixnetia.hjyGameSs.adapter.NoticeListAdapter;
import com.ixnetia.hjyGameSs.adapter.ServerListAdapter;
import com.ixnetia.hjyGameSs.bean.ActivityListBean;
import com.ixnetia.hjyGameSs.bean.GameGiftBean;
import com.ixnetia.hjyGameSs.bean.ReceiveGiftBean;
import com.ixnetia.hjyGameSs.bean.ServerListBean;
import com.ixnetia.hjyGameSs.utils.AdultDialog;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ImageUtils;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.SPDataUtils;
import com.ixnetia.hjyGameSs.utils.ToastUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮框的activity
 */
public class SuspendBoxActivity extends BaseActivity implements GameGiftListAdapter.ReceiveListener, NoticeListAdapter.DetailsListener, View.OnClickListener {

    /**
     * Read from ConfigUtils in initView and sent as the "gameId" parameter in every list request.
     */
    private String gameId;
    private NoticeListAdapter noticeListAdapter;
    private ServerListAdapter serverListAdapter;
    private GameGiftListAdapter gameGiftListAdapter;
    /**
     * Selects the panel content: 1 means the gift list, and any other value means the server
     * calendar with tabs. It is read from the intent extra "type" and defaults to 1.
     */
    private int floattype = 1;
    /**
     * View references filled by BindView through ResourceUtil name lookups instead of generated R
     * constants.
     */
    LinearLayout suspend_ln, ln_notice, ln_activity, ln_vip, ln_openservice, ln_openservice_select, ln_data_null, ln_Task;
    ListView suspend_review;
    RelativeLayout suspend_rl, suspend_detail;
    ImageView suspend_icon, img_notice, img_activity, img_vip, img_openservice, goback;
    TextView suspend_nike_name, tv_notice, tv_activity, tv_vip, tv_openservice, tv_switch_account, detail_title, detail_num, detail_content, detail_time, tv_openservice_select, tv_closeservice_select;
    /**
     * Backing list for NoticeListAdapter, shared by the VIP, activity and notice tabs; getGameNews
     * clears it when IsRefresh is set.
     */
    private List<ActivityListBean.DataBean> noticedata;
    private List<GameGiftBean.DataBean> gamegiftdata;
    /**
     * serverdata is the list bound to ServerListAdapter and holds the rows on screen; serverdataY
     * caches already-open entries and serverdataX caches upcoming ones. All three are created only
     * in the non-gift branch of FloatMenuItem.
     */
    private List<ServerListBean.DataBean.AlreadyBean> serverdata, serverdataY;
    private List<ServerListBean.DataBean.SoonBean> serverdataX;
    /**
     * Current tab: 1 server calendar, 2 VIP, 3 activity, 4 notice. The scroll listener uses 1 to
     * pick getServerList, and getGameNews maps 2 and 3 to their own cid, with anything else
     * falling back to "notices".
     */
    private int type = 1;
    /**
     * Start offset sent as "start"; it grows by 5 per scroll load to match "num" 5, is reset to 0
     * on a tab switch, and is stepped back when a scroll load returns nothing or fails, so the
     * next scroll retries the same offset.
     */
    private int page = 0;
    /**
     * Id (lastId) or server name (lastAlready) of the last item of the previous reply; a reply
     * whose last item matches is treated as a repeat and nothing is appended.
     */
    private String lastId, lastAlready, lastSoon;
    private int lastVisibleItem;
    /**
     * True means the next reply replaces the list (first page); false means it is appended (scroll
     * load). The scroll listener sets it false, and each tab switch sets it true.
     */
    private boolean IsRefresh = true;
    /**
     * Which server sub-view is shown: true lists already-open servers, false lists upcoming ones.
     * getServerList reads it to decide which entries go into serverdata.
     */
    private boolean openserver = true;//true开服
    /**
     * Inflates the layout looked up by the name "suspend". BindView must run before initView,
     * because initView writes to the views and installs the scroll listener on suspend_review.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "suspend"));
        BindView();
        initView();
    }

    /**
     * Resolves every view by resource name and registers this activity as the click listener of
     * the clickable ones. onClick then tells them apart by comparing ids resolved by the same
     * names.
     */
    private void BindView() {
        ln_openservice = findViewById(ResourceUtil.getIdResIDByName(this, "ln_openservice"));
        ln_openservice_select = findViewById(ResourceUtil.getIdResIDByName(this, "ln_openservice_select"));
        ln_vip = findViewById(ResourceUtil.getIdResIDByName(this, "ln_vip"));
        ln_activity = findViewById(ResourceUtil.getIdResIDByName(this, "ln_activity"));
        ln_notice = findViewById(ResourceUtil.getIdResIDByName(this, "ln_notice"));
        ln_Task = findViewById(ResourceUtil.getIdResIDByName(this, "ln_Task"));
        suspend_ln = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_ln"));
        suspend_review = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_review"));
        ln_data_null = findViewById(ResourceUtil.getIdResIDByName(this, "ln_data_null"));
        tv_openservice_select = findViewById(ResourceUtil.getIdResIDByName(this, "tv_openservice_select"));
        tv_closeservice_select = findViewById(ResourceUtil.getIdResIDByName(this, "tv_closeservice_select"));
        suspend_detail = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_detail"));
        suspend_nike_name = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_nike_name"));
        tv_notice = findViewById(ResourceUtil.getIdResIDByName(this, "tv_notice"));
        tv_activity = findViewById(ResourceUtil.getIdResIDByName(this, "tv_activity"));
        tv_vip = findViewById(ResourceUtil.getIdResIDByName(this, "tv_vip"));
        tv_openservice = findViewById(ResourceUtil.getIdResIDByName(this, "tv_openservice"));
        detail_title = findViewById(ResourceUtil.getIdResIDByName(this, "detail_title"));
        detail_time = findViewById(ResourceUtil.getIdResIDByName(this, "detail_time"));
        detail_num = findViewById(ResourceUtil.getIdResIDByName(this, "detail_num"));
        detail_content = findViewById(ResourceUtil.getIdResIDByName(this, "detail_content"));
        suspend_rl = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_rl"));
        suspend_icon = findViewById(ResourceUtil.getIdResIDByName(this, "suspend_icon"));
        img_notice = findViewById(ResourceUtil.getIdResIDByName(this, "img_notice"));
        img_activity = findViewById(ResourceUtil.getIdResIDByName(this, "img_activity"));
        img_vip = findViewById(ResourceUtil.getIdResIDByName(this, "img_vip"));
        img_openservice = findViewById(ResourceUtil.getIdResIDByName(this, "img_openservice"));
        tv_switch_account = findViewById(ResourceUtil.getIdResIDByName(this, "tv_switch_account"));
        goback = findViewById(ResourceUtil.getIdResIDByName(this, "goback"));
        // suspend_ln is registered so that onClick can swallow taps on it (its branch returns at
        // once), while taps on suspend_rl close the activity.
        suspend_ln.setOnClickListener(this);
        suspend_rl.setOnClickListener(this);
        goback.setOnClickListener(this);
        tv_switch_account.setOnClickListener(this);
        ln_openservice.setOnClickListener(this);
        tv_openservice_select.setOnClickListener(this);
        tv_closeservice_select.setOnClickListener(this);
        ln_vip.setOnClickListener(this);
        ln_activity.setOnClickListener(this);
        ln_notice.setOnClickListener(this);
        goback.setOnClickListener(this);
    }

    /**
     * Fills the header from the nickname and avatar stored in SPDataUtils, reads floattype,
     * installs the load-more scroll listener, and lets FloatMenuItem build the first list.
     */
    private void initView() {
        String nickname = SPDataUtils.getInstance().getString("nickname", "");
        String header = SPDataUtils.getInstance().getString("header", "");
        gameId = ConfigUtils.getGameId();
        ImageUtils.loadCirclePic(this, header, suspend_icon);
        suspend_nike_name.setText(nickname);
        noticedata = new ArrayList<>();
        //这里设置了悬浮窗规定的内容
        floattype = getIntent().getIntExtra("type", 1);
        // For the gift view, FloatMenuItem replaces this adapter with one over a newly created
        // gamegiftdata.
        gameGiftListAdapter = new GameGiftListAdapter(SuspendBoxActivity.this, gamegiftdata, SuspendBoxActivity.this);
        suspend_review.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped and the last row is visible; for
                // example, with 5 rows loaded, getCount is 5 and a last visible position of 4
                // triggers the load.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    IsRefresh = false;
                    // Advances by the page size 5, so the first scroll load asks for start 5 and
                    // the next for start 10.
                    page = page+5;
                    // The gift view calls GameGiftbag, which sends no start parameter, so only the
                    // lastId check decides whether its reply is appended; the tabbed view calls
                    // getServerList on tab 1 and getGameNews otherwise.
                    if (floattype == 1) {
                        GameGiftbag();
                    }else {
                        if (type==1){
                            Log.e("suspend_review", "getServerList");
                            getServerList();
                        }else{
                            getGameNews();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Builds the initial content for the requested floattype.
        FloatMenuItem(floattype);
    }

    /**
     * Callback from NoticeListAdapter for a chosen entry: hides the list and fills the detail
     * panel with title, date, view count and message. The goback branch of onClick switches the
     * two views back.
     */
    @Override
    public void Details(ActivityListBean.DataBean dataBean) {
        suspend_review.setVisibility(View.GONE);
        suspend_detail.setVisibility(View.VISIBLE);
        detail_title.setText(dataBean.getTitle());
        detail_time.setText(dataBean.getDateline());
        detail_num.setText(dataBean.getViewNum());
        detail_content.setText(dataBean.getMessage());
    }
    //领取礼包,礼包码的复制
    @Override
    public void Receive(int i) {
        if (gamegiftdata.get(i).isGetSuccess()) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setText(gamegiftdata.get(i).getGiftCode());
            ToastUtils.showShort("复制成功：" + gamegiftdata.get(i).getGiftCode());
        } else {
            String uid = SPDataUtils.getInstance().getString("uid", "");
            String usertoken = SPDataUtils.getInstance().getString("userid", "");
            getGiftbag(uid, usertoken, gamegiftdata.get(i).getId());
        }
    }

    /**
     * Compares the clicked id with each registered name in turn. The close, switch-account,
     * server-tab and toggle branches return early. The goback, VIP, activity and notice branches
     * fall through to the shared tail, which rebinds noticeListAdapter and reloads news from
     * offset 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(this, "suspend_ln")) {
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "suspend_rl")) {
            finish();
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "goback")) {
            suspend_detail.setVisibility(View.GONE);
            suspend_review.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "tv_switch_account")) {//悬浮页面退出登录，切换账号
            // Clears the stored login fields (header and userid are set to null, the rest to an
            // empty string), reports logout code 200 to the SDK callback, marks LoginManager as
            // logged out, finishes the AdultDialog activity if one is open, then closes this
            // panel.
            SPDataUtils.getInstance().savaString("uid", "");
            SPDataUtils.getInstance().savaString("username", "");
            SPDataUtils.getInstance().savaString("nickname", "");
            SPDataUtils.getInstance().savaString("token", "");
            SPDataUtils.getInstance().savaString("header", null);
            SPDataUtils.getInstance().savaString("userid", null);
            SPDataUtils.getInstance().savaString("user", "");
            SPDataUtils.getInstance().savaString("password", "");
            SPDataUtils.getInstance().savaString("islogin", "");
            SDKManager.getCallBackListener().onLogout(200);
            LoginManager.getInstance().setLogined(false);
            if (AdultDialog.adultDialog!=null){
                AdultDialog.adultDialog.finish();
            }
            finish();
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "ln_openservice")) {//切换开服日历
            // Server calendar tab: highlights its own icon, text and background, shows the
            // open/upcoming toggle, rebinds an adapter over serverdata, and resets paging and
            // markers before fetching, so the first reply replaces the list. openserver keeps its
            // last value, so that reply fills the sub-view chosen before.
            type = 1;
            img_notice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_notice_x"));
            img_activity.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_activity_x"));
            img_vip.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_vip_x"));
            img_openservice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_openservice"));
            tv_notice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_vip.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_openservice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_openservice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_theme")));
            ln_vip.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_activity.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_notice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_openservice_select.setVisibility(View.VISIBLE);
            // The new adapter wraps the same serverdata list, so the clears and adds in
            // getServerList show through it.
            serverListAdapter = new ServerListAdapter(SuspendBoxActivity.this, serverdata);
            suspend_review.setAdapter(serverListAdapter);
            IsRefresh = true;
            page = 0;
            freeLast();
            getServerList();
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "tv_openservice_select")) {//切换开服和即将开服
            // Switches to already-open servers by refilling serverdata from the serverdataY cache;
            // no request is made.
            tv_openservice_select.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_closeservice_select.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_openservice_select.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "white_radius"));
            tv_closeservice_select.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "theme_radius"));
            serverdata.clear();
            serverdata.addAll(serverdataY);
            serverListAdapter.notifyDataSetChanged();
            openserver = true;
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "tv_closeservice_select")) {//切换开服和即将开服
            // Switches to upcoming servers. Each cached SoonBean is converted with tranforBean
            // because the adapter list holds AlreadyBean; for example, 3 cached upcoming entries
            // become 3 rows carrying only server name and start time.
            tv_openservice_select.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_closeservice_select.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_openservice_select.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "theme_radius"));
            tv_closeservice_select.setBackgroundResource(ResourceUtil.getDrawableResIDByName(this, "white_radius"));
            openserver=false;
            serverdata.clear();
            for (int i = 0; i < serverdataX.size(); i++) {
                serverdata.add(tranforBean(serverdataX.get(i)));
            }
            serverListAdapter.notifyDataSetChanged();
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "ln_vip")) {//切换vip
            // VIP tab; type 2 makes getGameNews send cid "important".
            type = 2;
            img_notice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_notice_x"));
            img_activity.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_activity_x"));
            img_vip.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_vip"));
            img_openservice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_openservice_x"));
            tv_notice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_vip.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_openservice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            ln_openservice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_vip.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_theme")));
            ln_activity.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_notice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            noticeListAdapter = new NoticeListAdapter(SuspendBoxActivity.this, noticedata, "vip", SuspendBoxActivity.this);
        } else if (v.getId() == ResourceUtil.getIdResIDByName(this, "ln_activity")) {//切换活动
            // Activity tab; type 3 makes getGameNews send cid "promotion".
            type = 3;
            img_notice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_notice_x"));
            img_activity.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_activity"));
            img_vip.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_vip_x"));
            img_openservice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_openservice_x"));
            tv_notice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_vip.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_openservice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            ln_openservice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_vip.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_activity.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_theme")));
            ln_notice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            noticeListAdapter = new NoticeListAdapter(SuspendBoxActivity.this, noticedata, "activity", SuspendBoxActivity.this);
        } else {//切换公告
            type = 4;
            img_notice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_notice"));
            img_activity.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_activity_x"));
            img_vip.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_vip_x"));
            img_openservice.setImageResource(ResourceUtil.getDrawableResIDByName(this, "img_openservice_x"));
            tv_notice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            tv_activity.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_vip.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            tv_openservice.setTextColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_black")));
            ln_openservice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_vip.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_activity.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_white")));
            ln_notice.setBackgroundColor(getResources().getColor(ResourceUtil.getColorResIDByName(this, "sdk_theme")));
            noticeListAdapter = new NoticeListAdapter(SuspendBoxActivity.this, noticedata, "notice", SuspendBoxActivity.this);
        }
        // Shared tail: starts again from the first page, binds the adapter chosen above, empties
        // the server rows and hides their toggle, resets the repeat markers, then fetches the news
        // list.
        IsRefresh = true;
        page = 0;
        suspend_review.setVisibility(View.VISIBLE);
        suspend_review.setAdapter(noticeListAdapter);
        //清楚开服数据
        serverdata.clear();
        ln_openservice_select.setVisibility(View.GONE);
        freeLast();
        getGameNews();
    }

    /**
     * For type 1, builds the gift list and hides ln_Task and the toggle, then fetches gifts.
     * Otherwise, creates the three server lists and their adapter, shows ln_Task and fetches the
     * first server page. The lists must exist before the fetch, because the reply callbacks write
     * into them.
     */
    private void FloatMenuItem(int type) {
        if (type == 1) {//礼包
            IsRefresh = true;
            page = 0;
            // Created before the adapter that wraps it; Receive and both gift callbacks index into
            // this list.
            gamegiftdata = new ArrayList<>();
            gameGiftListAdapter = new GameGiftListAdapter(SuspendBoxActivity.this, gamegiftdata, SuspendBoxActivity.this);
            suspend_review.setAdapter(gameGiftListAdapter);
            ln_Task.setVisibility(View.GONE);
            ln_openservice_select.setVisibility(View.GONE);
            GameGiftbag();
        } else {//默认打开开服日历
            IsRefresh = true;
            page = 0;
            serverdata = new ArrayList<>();
            serverdataX = new ArrayList<>();
            serverdataY = new ArrayList<>();
            serverListAdapter = new ServerListAdapter(SuspendBoxActivity.this, serverdata);
            suspend_review.setAdapter(serverListAdapter);
            ln_Task.setVisibility(View.VISIBLE);
            getServerList();
        }
    }

    //获取礼包列表
    private void GameGiftbag() {
        // The header map filled by Token.getNoHeader for the action "getGameGift" is passed with
        // the server URL to HttpRequestUtil.urlJoint to form the request URL; only gameId is
        // posted.
        HashMap<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "getGameGift", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();
        param.put("gameId", gameId);
        HttpRequestUtil.okPostFormRequest(url, "getGameGift", param, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                GameGiftBean giftsBean = GsonUtils.GsonToBean(result, GameGiftBean.class);
                // Only code 200 touches the UI. Other codes change nothing, and both failure
                // callbacks are empty.
                if (giftsBean.getCode() == 200) {
                    if (giftsBean.getData() != null && giftsBean.getData().size() != 0) {
                        ln_data_null.setVisibility(View.GONE);
                        suspend_review.setVisibility(View.VISIBLE);
                        // The id of the last gift in the reply is compared with the one saved from
                        // the previous reply; if they are equal, the same page came back and
                        // nothing is added.
                        String lastGiftId = giftsBean.getData().get(giftsBean.getData().size() - 1).getId();
                        if (lastGiftId.equals(lastId)) {
                            Log.e("Suspend", "requestSuccess: 没数据了"+lastGiftId);
                        }else{
                            lastId = lastGiftId;
                            // A first-page reply replaces the list, and a scroll-load reply is
                            // appended after the existing rows.
                            if (IsRefresh)
                                gamegiftdata.clear();
                            gamegiftdata.addAll(giftsBean.getData());
                        }
                    } else {
                        // An empty first page shows ln_data_null instead of the list. An empty
                        // scroll load steps page back by 1 instead.
                        if (IsRefresh) {
                            ln_data_null.setVisibility(View.VISIBLE);
                            suspend_review.setVisibility(View.GONE);
                            gamegiftdata.clear();
                        } else {
                            page = page - 1;
                        }
                    }
                    // Runs on every code-200 path, so the adapter reflects a clear, an append or
                    // no change.
                    gameGiftListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void requestFailure(String url, IOException e) {
            }

            @Override
            public void requestNoConnect(String url, String msg) {

            }
        });
    }

    //领取礼包
    private void getGiftbag(String uid, String token, String giftId) {
        // Posts uid, uToken and giftId under the action "getGiftCard"; every failure path ends in
        // a toast rather than a list change.
        HashMap<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "getGiftCard", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("uToken", token);
        param.put("giftId", giftId);
        HttpRequestUtil.okPostFormRequest(url, "getGiftCard", param, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestFailure(String url, IOException e) {
                ToastUtils.showLong("领取失败");
            }

            @Override
            public void requestNoConnect(String url, String msg) {
                ToastUtils.showLong("领取失败");
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    ReceiveGiftBean claimBean = GsonUtils.GsonToBean(result, ReceiveGiftBean.class);
                    int code = claimBean.getCode();
                    // Marks every row whose id equals giftId with the returned percent and code
                    // and sets its success flag, so the next Receive on that row copies the code
                    // instead of claiming again.
                    if (code == 200) {
                        for (int i = 0; i < gamegiftdata.size(); i++) {
                            if (gamegiftdata.get(i).getId().equals(giftId)) {
                                gamegiftdata.get(i).setPercent(claimBean.getData().getPercent());
                                gamegiftdata.get(i).setGetSuccess(true);
                                gamegiftdata.get(i).setGiftCode(claimBean.getData().getCode());
                            }
                        }
                        gameGiftListAdapter.notifyDataSetChanged();
                    } else if (code == 101) {
                        // Code 101 with the message "gift_code_empty" shows the sold-out toast;
                        // other 101 messages, other codes and parse exceptions show the generic
                        // failure toast.
                        if (claimBean.getMsg().equals("gift_code_empty")){
                            ToastUtils.showLong("该礼包已领完");
                        }else{
                            ToastUtils.showLong("领取失败");
                        }
                    } else {
                        ToastUtils.showLong("领取失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showLong("领取失败");
                }
            }
        });
    }

    //获取开服日历
    private void getServerList() {
        // Posts gameId, start equal to page and num 5 under "getGameServer". The reply carries an
        // already-open list and an upcoming list.
        HashMap<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "getGameServer", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();
        param.put("gameId", gameId);
        param.put("start", String.valueOf(page));
        param.put("num", "5");
        HttpRequestUtil.okPostFormRequest(url, "getGameServer", param, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ServerListBean serverListBean = GsonUtils.GsonToBean(result, ServerListBean.class);
                if (serverListBean.getCode() == 200) {
                    // A reply counts as empty when its already-open list is empty, even if the
                    // upcoming list has entries.
                    if (serverListBean.getData() != null&&serverListBean.getData().getAlready().size()!=0) {
                        Log.e("getServerList", "接着获取");
                        ln_data_null.setVisibility(View.GONE);
                        suspend_review.setVisibility(View.VISIBLE);
                        // A first-page reply empties the visible list and both caches before
                        // adding.
                        if (IsRefresh) {
                            serverdata.clear();
                            serverdataX.clear();
                            serverdataY.clear();
                        }
                        int size= serverListBean.getData().getAlready().size();
                        // The repeat check uses the server name of the last already-open entry; on
                        // a repeat, neither cache nor the visible list is extended.
                        String lastServerName = serverListBean.getData().getAlready().get(size - 1).getServer();
                        if (!lastServerName.equals(lastAlready)){
                            lastAlready = lastServerName;
                            List<ServerListBean.DataBean.SoonBean> soon = serverListBean.getData().getSoon();
                            // Already-open entries go to the serverdataY cache and upcoming ones to
                            // serverdataX. The visible list takes the entries of the view shown.
                            if (openserver){
                                serverdata.addAll(serverListBean.getData().getAlready());
                                serverdataX.addAll(soon);
                                serverdataY.addAll(serverListBean.getData().getAlready());
                            }else{
                                serverdataX.addAll(soon);
                                serverdataY.addAll(serverListBean.getData().getAlready());
                                // In the upcoming view, only the converted upcoming entries go on
                                // screen, while both caches still grow so the toggle can switch
                                // later.
                                for (int i = 0; i < soon.size(); i++) {
                                    serverdata.add(tranforBean(soon.get(i)));
                                }
                            }
                        }
                    } else {
                        Log.e("getServerList", "接着要");
                        if (IsRefresh) {
                            ln_data_null.setVisibility(View.VISIBLE);
                            suspend_review.setVisibility(View.GONE);
                            serverdata.clear();
                        } else {
                            // Steps back so the next scroll asks for the same offset again; for
                            // example, page 10 drops to 5, and the next scroll requests 10 again.
                            page = page - 5;
                        }
                    }
                    serverListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void requestFailure(String url, IOException e) {
                // A failed scroll load rolls page back the same way; a failed first page leaves
                // everything as it was.
                if (!IsRefresh) {
                    page = page - 5;
                }
            }

            @Override
            public void requestNoConnect(String url, String msg) {
                if (!IsRefresh) {
                    page = page - 5;
                }
            }
        });
    }

    //获取游戏公告
    private void getGameNews() {
        // The cid comes from type, while start and num follow the same 5-item paging as the server
        // list.
        HashMap<String, String> header = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(), "getGameNews", header);
        String url = HttpRequestUtil.urlJoint(ConfigUtils.getServerUrl(), header);
        Map<String, String> param = new HashMap<>();
        param.put("gameId", gameId);
        if (type == 2) {
            param.put("cid", "important");
        } else if (type == 3) {
            param.put("cid", "promotion");
        } else {
            param.put("cid", "notices");
        }
        param.put("start", String.valueOf(page));
        param.put("num", "5");
        HttpRequestUtil.okPostFormRequest(url, "getGameNews", param, new HttpRequestUtil.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ActivityListBean newsBean = GsonUtils.GsonToBean(result, ActivityListBean.class);
                if (newsBean.getCode() == 200) {
                    // Only a null data field counts as no data. No repeat check exists here, so
                    // every non-null page is appended.
                    if (newsBean.getData() != null) {
                        ln_data_null.setVisibility(View.GONE);
                        suspend_review.setVisibility(View.VISIBLE);
                        if (IsRefresh) {
                            noticedata.clear();
                        }
                        Log.e("Suspend", "requestSuccess: getNews");
                        noticedata.addAll(newsBean.getData());
                    } else {
                        if (IsRefresh) {
                            ln_data_null.setVisibility(View.VISIBLE);
                            suspend_review.setVisibility(View.GONE);
                            noticedata.clear();
                        } else {
                            // An empty scroll load rolls page back by 5, so the next scroll
                            // retries the same offset.
                            page = page - 5;
                        }
                    }
                    noticeListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void requestFailure(String url, IOException e) {
                if (!IsRefresh) {
                    page = page - 5;
                }
            }

            @Override
            public void requestNoConnect(String url, String msg) {
                if (!IsRefresh) {
                    page = page - 5;
                }
            }
        });
    }

    /**
     * Resets the repeat markers to an empty string on each tab switch, so a page fetched for the
     * previous tab cannot cause the first page of the new one to be skipped.
     */
    private void freeLast() {
        Log.e("Suspend", "freeLast: 释放");
        lastId = "";
        lastAlready = "";
        lastSoon = "";
    }
    /**
     * Copies the server name and start time of an upcoming entry into a new AlreadyBean so it fits
     * ServerListAdapter; a null input gives a null result.
     */
    private ServerListBean.DataBean.AlreadyBean tranforBean(ServerListBean.DataBean.SoonBean  dataBean){
        ServerListBean.DataBean.AlreadyBean alreadyBean =null;
        if (dataBean!=null){
            alreadyBean = new ServerListBean.DataBean.AlreadyBean();
            alreadyBean.setServer(dataBean.getServer());
            alreadyBean.setStartTime(dataBean.getStartTime());
        }
        return alreadyBean;
    }
}
