/*
 * Shows the gift package dialog, with two tabs sharing one list view: the game's packages and the
 * user's own packages. Selecting a tab records the list type, marks the tab views and loads that
 * tab's list. A response is dropped if the user switched tabs while it was pending, so a slow
 * reply cannot overwrite the other tab. Tapping a row opens the detail dialog, whose callback
 * either shows a QR code dialog or reloads the current tab. The static copeString helper copies a
 * code to the clipboard.
 */
package com.lordalia.stvgamesdk.plugin.giftmoudle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.giftmoudle.adapter.GiftPackageCenterListHolder;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包中心 (user center row giftPackage): the game's gift packages and the ones the user has
 * claimed, in two tabs. A package opens GameGiftPackageDetailDialog.
 */
public class GameGiftPackageDialog extends BaseDialog {
    private static final String TAG = "GameGiftPackageDialog";
    private TextView tvTabGiftCenter;
    private TextView tvTabMyGift;
    private TextView tvEmpty;
    /**
     * Holds the rows of whichever tab is current; the adapter and the item click both read it by
     * position.
     */
    private List<GiftPackageBean> packages;
    private GiftPackageAdapter adapter;
    /**
     * The current tab. Response callbacks compare against it to drop stale results, and it is
     * passed to each row and to the detail dialog.
     */
    private GiftPackageCenterListHolder.LIST_TYPE listType;

    public GameGiftPackageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_gift_package;
    }

    @Override
    public void initView(View rooView) {
        // BaseDialog calls initView from its constructor, before field initializers run.
        packages = new ArrayList<>();
        // The tab that the first show loads.
        listType = GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST;
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) rooView.findViewById(R.id.top_gift_package_center);
        topBar.setTitleAndAction(mContext.getString(R.string.gift_center), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTabGiftCenter = (TextView) rooView.findViewById(R.id.tv_tab_gift_center);
        tvTabMyGift = (TextView) rooView.findViewById(R.id.tv_tab_my_gift);
        tvEmpty = (TextView) rooView.findViewById(R.id.tv_gift_empty);
        tvTabGiftCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST);
            }
        });
        tvTabMyGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);
            }
        });
        ListView lvGiftPackage = (ListView) rooView.findViewById(R.id.lv_gift_package);
        adapter = new GiftPackageAdapter();
        lvGiftPackage.setAdapter(adapter);
        lvGiftPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes packages directly, because no header views are added to this
                // list.
                showDetail(packages.get(position));
            }
        });
        // Each show reloads the last selected tab, so reopening the dialog keeps that tab and
        // refreshes its data.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                selectTab(listType);
            }
        });
    }

    private void selectTab(GiftPackageCenterListHolder.LIST_TYPE type) {
        // Set before the load starts, because the callbacks check it when they return.
        listType = type;
        // Exactly one of the two tab views is marked selected.
        tvTabGiftCenter.setSelected(type == GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST);
        tvTabMyGift.setSelected(type == GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST);
        loadPackages();
    }

    private void loadPackages() {
        // The user token is read on every load, so a token change takes effect on the next tab
        // switch or show.
        String userTk = InitInfo.getUserTk(mContext);
        if (listType == GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST) {
            // The game's list is requested with the token and the app id as a decimal string.
            Api.getGiftPackageList(userTk, String.valueOf(Launcher.mAppId), new JsonCallback<List<GiftPackageBean>>() {
                @Override
                public void onError(Exception e) {
                    LOG.e(TAG, "get gift package list has exception = " + e.getMessage());
                    // If the tab changed before the error arrived, the other tab's rows are left
                    // alone; otherwise the list is emptied and the empty text is shown.
                    if (listType != GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST) {
                        return;
                    }
                    showPackages(null);
                }

                @Override
                public void onResponse(List<GiftPackageBean> response) {
                    if (listType != GiftPackageCenterListHolder.LIST_TYPE.GIFT_PACKAGE_LIST) {
                        return;
                    }
                    showPackages(response);
                }
            });
        } else {
            // The token is also put into the map from which Api builds the user center headers.
            Map<String, String> params = new HashMap<>();
            params.put("token", userTk);
            Api.getMyGiftPackageList(userTk, Api.getUserCenterHeaders(params), new JsonCallback<MyGiftPackageBean>() {
                @Override
                public void onError(Exception e) {
                    LOG.e(TAG, "get my gift package list has exception = " + e.getMessage());
                    if (listType != GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
                        return;
                    }
                    showPackages(null);
                }

                @Override
                public void onResponse(MyGiftPackageBean response) {
                    if (listType != GiftPackageCenterListHolder.LIST_TYPE.MY_GIFT_PACKAGE_LIST) {
                        return;
                    }
                    // A null response falls through to showPackages(null), which shows the empty
                    // state.
                    showPackages(response != null ? response.getPackageList() : null);
                }
            });
        }
    }

    /**
     * Replaces the rows in place, because the adapter reads this same list. The empty text is
     * visible exactly when no rows remain, which includes the state after an error.
     */
    private void showPackages(List<GiftPackageBean> list) {
        packages.clear();
        if (list != null) {
            packages.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showDetail(GiftPackageBean bean) {
        // The detail dialog gets the package id and the tab the row was opened from.
        GameGiftPackageDetailDialog detailDialog = new GameGiftPackageDetailDialog(mContext, bean.getPackageId(), listType);
        detailDialog.setBtuClickCallBack(new GiftPackageCenterListHolder.OnButtonClick() {
            @Override
            public void onReceive(int code) {
                // Code 1 opens the QR code dialog. Any other code, such as 2 after a claim made
                // here, reloads the current tab so the rows show the claim.
                if (code == 1) {
                    // 手机领取: the QR code takes the user to the game on the phone
                    new H5CloudQrCodeDialog(mContext).show();
                } else {
                    loadPackages();
                }
            }
        });
        detailDialog.show();
    }

    /**
     * Puts a gift code on the clipboard and shows it (CopyBoardDialog).
     */
    public static void copeString(Context context, String code) {
        // The clip gets the label gift_code and holds the code as plain text.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("gift_code", code));
        new CopyBoardDialog(context, code).show();
    }

    /**
     * Reads the dialog's packages and listType directly, so it always reflects the current tab.
     */
    private class GiftPackageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public Object getItem(int position) {
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftPackageCenterListHolder holder;
            // A view and holder are created only for new rows; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_package_item, parent, false);
                holder = new GiftPackageCenterListHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GiftPackageCenterListHolder) convertView.getTag();
            }
            // The action text depends on listType, so each tab load rebinds every visible row
            // through notifyDataSetChanged.
            holder.bind(packages.get(position), listType);
            return convertView;
        }
    }
}
