/*
 * Shows a bottom share menu and closes the activity as soon as that menu is dismissed. initView
 * starts a createShare request for the configured game id and then builds the TimoMenu, with each
 * item a quarter of the usable screen width. When the server answers with code 200, the link,
 * image, title and content are stored in ShareUtils and the menu is refreshed. Any other code, a
 * failure or no connection leaves the menu as it was built.
 */
package com.ixnetia.hjyGameSs.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;

import com.ixnetia.hjyGameSs.bean.ShareBean;
import com.ixnetia.hjyGameSs.menuview.ItemClickListener;
import com.ixnetia.hjyGameSs.menuview.MenuItemsProvider;
import com.ixnetia.hjyGameSs.menuview.MenuViewFactory;
import com.ixnetia.hjyGameSs.menuview.MenuVisibilityListener;
import com.ixnetia.hjyGameSs.menuview.TimoItemView;
import com.ixnetia.hjyGameSs.menuview.TimoMenu;
import com.ixnetia.hjyGameSs.utils.ConfigUtils;
import com.ixnetia.hjyGameSs.utils.GsonUtils;
import com.ixnetia.hjyGameSs.utils.HttpRequestUtil;
import com.ixnetia.hjyGameSs.utils.ResourceUtil;
import com.ixnetia.hjyGameSs.utils.ShareUtils;
import com.ixnetia.hjyGameSs.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {


    /**
     * Built in initView, and refreshed from the share request's success callback.
     */
    private TimoMenu mTimoMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "share"));
        initView();
    }

    private void getShareSetting(String gameId) {
        Map<String, String> map = new HashMap<>();
        Token.getNoHeader(ConfigUtils.getServerUrl(),"createShare", map);
        map.put("gameId", gameId);
        // The failure and no-connection callbacks are empty, so an unreachable server gives the
        // user no message.
        HttpRequestUtil.okGetFormRequest(ConfigUtils.getServerUrl(),"createShare", map, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ShareBean shareBean = GsonUtils.GsonToBean(data, ShareBean.class);
                // Only code 200 updates ShareUtils; any other code leaves whatever values it
                // already held untouched.
                if (shareBean.getCode() == 200) {
                    ShareUtils.setShare_url(shareBean.getData().getHref());
                    ShareUtils.setShare_img(shareBean.getData().getImg());
                    ShareUtils.setShare_title(shareBean.getData().getTitle());
                    if (shareBean.getData().getContent() != null) {
                        ShareUtils.setShare_content(shareBean.getData().getContent());
                    }else {
                        ShareUtils.setShare_content(shareBean.getData().getContent());
                    }
                    // Refreshes the already built menu once the new share values are stored.
                    mTimoMenu.refresh();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        getShareSetting(ConfigUtils.getGameId());
        // Four items share the screen width after 40 px of side margin, using integer division: a
        // 1080 px display gives (1080 - 40) / 4 = 260 px per item.
        int itemWidth = (getWindow().getWindowManager().getDefaultDisplay().getWidth() - 40) / 4;//四个view平分宽度，两边共留40px
        mTimoMenu = new TimoMenu.Builder(this)
                .setGravity(Gravity.BOTTOM)
                .setMenuVisibilityListener(new MenuVisibilityListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        finish();
                    }
                })
                .setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int row, int col, TimoItemView itemView) {

                    }
                })
                .setMargin(new Rect(4, 4, 4, 4))
                .setPadding(new Rect(0, 10, 0, 10))
                .setMenuItems(MenuItemsProvider.createDefault(), MenuViewFactory.create(this, itemWidth))
                .build();
    }

}
