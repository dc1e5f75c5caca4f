/*
 * Backs the channel-title editing screen. It reads subscribed and unsubscribed channels from
 * ChannelListManager, forwards title clicks to the view and OffDownloadManager, and collects
 * changes in pendingChanges, which commitChanges reports to StatisticsHelper as one batch before
 * clearing it. toggleTitle, onTitleClick and commitChanges each pass their input to a
 * computation-scheduler subscriber whose body holds the presenter's monitor, so access to
 * pendingChanges and the scratch lists is serialized. loadTitles must run before onTitleClick,
 * because clicks index into the list it fills. showSwitchCityDialog persists a city channel swap
 * and counts consecutive refusals in preferences.
 */
package com.cyralin.eastfirst.business.channel.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.business.channel.contract.ChannelTitleContract;
import com.cyralin.eastfirst.business.channel.view.widget.SwitchCityDialog;
import com.cyralin.eastfirst.business.offdownload.manager.OffDownloadManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.StatisticsHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelTitlePresenter implements ChannelTitleContract.Presenter{
    private ChannelTitleContract.View view;
    /**
     * Null until loadTitles runs; getTitles returns this same reference.
     */
    private List<TitleInfo> titles;
    private List<TitleInfo> otherTitles;
    private int currentIndex = 0;
    private ChannelListManager channelManager;
    /**
     * Parallel scratch lists, filled only inside commit and cleared right after the batch report.
     * blankExtras gets one empty string per entry so all three lists keep the same length.
     */
    private ArrayList<String> blankExtras = new ArrayList<>();
    private ArrayList<String> selectedNames = new ArrayList<>();
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    /**
     * Maps a channel name to the kind of change: 1 for an edit-mode toggle, 0 for an accepted
     * click. A second change to the same name removes the entry, so an even number of changes to
     * one name reports nothing.
     */
    private HashMap<String, Integer> pendingChanges = new HashMap<>();

    /**
     * Set by confirm just before dismiss, then read and reset by the dismiss listener to tell a
     * confirmed switch from a refusal.
     */
    private boolean switchConfirmed;
    private SwitchCityDialog cityDialog;

    /**
     * Leaves view null; loadTitles, toggleTitle and onTitleClick call view, so they need the other
     * constructor.
     */
    public ChannelTitlePresenter(){
        channelManager = ChannelListManager.getInstance(appContext);
    }

    public ChannelTitlePresenter(ChannelTitleContract.View view){
        this.view = view;
        channelManager = ChannelListManager.getInstance(appContext);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadTitles() {
        titles = channelManager.getSubscribedChannels();
        otherTitles = channelManager.getUnsubscribedChannels();

        view.showTitles(titles, otherTitles);
    }

    @Override
    public void commitChanges() {
        // Emits the pendingChanges field itself, so commit's parameter and the field are the same
        // map, and the report runs off the caller's thread.
        rx.Observable.just(pendingChanges).observeOn(rx.schedulers.Schedulers.computation()).unsubscribeOn(rx.schedulers.Schedulers.computation())
        .subscribe(new RetrySubscriber() {
            @Override
            public void onNext(Object o) {
                synchronized (ChannelTitlePresenter.this) { commit((HashMap<String,Integer>) o); }
            }

            public void commit(HashMap<String,Integer> pendingChanges){

                //上报统计的频道列表编辑内容
                if (ChannelTitlePresenter.this.pendingChanges != null && ChannelTitlePresenter.this.pendingChanges.size() > 0) {
                    // Runs only when there are entries. For example, {Sports=1, Music=0} gives
                    // names [Sports, Music] in map iteration order, types [1, 0] and two blank
                    // extras.
                    for (Map.Entry entry : ChannelTitlePresenter.this.pendingChanges.entrySet()) {

                        selectedNames.add((String) entry.getKey());
                        selectedTypes.add((Integer) entry.getValue());
                        blankExtras.add("");
                    }
                    // Uses the same code 13 that toggleTitle reports singly outside mode 1.
                    // Clearing afterwards means the next commit carries only newer changes.
                    StatisticsHelper.reportBatch(13, selectedNames, selectedTypes, blankExtras);
                    selectedNames.clear();
                    selectedTypes.clear();
                    blankExtras.clear();
                    ChannelTitlePresenter.this.pendingChanges.clear();
                }
            }
         });
    }

    @Override
    public void toggleTitle(TitleInfo titleInfo) {
        rx.Observable.just(titleInfo).observeOn(rx.schedulers.Schedulers.computation())
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .subscribe(new RetrySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        synchronized (ChannelTitlePresenter.this) { toggle((TitleInfo) o); }
                    }

                    public void toggle(TitleInfo titleInfo){
                        // Outside mode 1 the toggle is reported at once with value "1". In mode 1
                        // it is only queued, flipping the name's entry in pendingChanges.
                        if (view.getMode() != 1) {
                            StatisticsHelper.report(13, titleInfo.getName(), "1", "");
                        } else {
                            if (pendingChanges.containsKey(titleInfo.getName())) {
                                pendingChanges.remove(titleInfo.getName());
                            } else {
                                pendingChanges.put(titleInfo.getName(), 1);
                            }
                        }
                    }
                });
    }

    @Override
    public void onTitleClick(int position) {
        rx.Observable.just(Integer.valueOf(position)).observeOn(rx.schedulers.Schedulers.computation())
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .subscribe(new RetrySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        synchronized (ChannelTitlePresenter.this) { handleClick((Integer) o); }
                    }
                    public void handleClick(Integer position){
                        // Runs for every click, including fixed positions refused below, so the
                        // download channel and the view's picked position follow the click even
                        // when it is not a selection.
                        OffDownloadManager.getInstance().setCurrentChannel(titles.get(position).getName(), titles.get(position).getType());
                        view.onTitlePicked(position);
                        boolean isClick = true;
                        // With ApiUrls.forceHttp set, positions 0 and 1 never count as a click.
                        if (ApiUrls.forceHttp) {
                            isClick = position != 0 && position != 1;
                        }
                        // Fixed location channels at the top of the list cannot be toggled
                        if (ChannelUtils.hasAreaProvinceName()) {
                            // Position 1 is refused if it holds the area_province_name channel,
                            // and position 2 if it holds a location channel. For example, a click
                            // at 2 on the location channel leaves isClick false, so nothing below
                            // runs.
                            TitleInfo titleInfo = titles.get(position);
                            if (position == 1 && titleInfo.getName().equals(AppContextHolder.getContext().getString(R.string.area_province_name))) {
                                isClick = false;
                            }
                            if (titles != null) {
                                if (ChannelUtils.isLocationChannel(titleInfo)) {
                                    if (position == 2) {
                                        isClick = false;
                                    }
                                }
                            }
                        }

                        if (isClick) {
                            TitleInfo titleInfo = titles.get(position);
                            // isAdd holds only when the saved columns string is non-empty and
                            // contains the channel_name_meinv text.
                            String columns = PreferenceUtils.getString(appContext, ApiUrls.columnsUrl, null);
                            boolean isAdd = !TextUtils.isEmpty(columns) && columns.contains(appContext.getString(R.string.channel_name_meinv));
                            // For column type 0 the view is told of an addition. The channel named
                            // channel_name_meinv is the exception and is added only when isAdd
                            // holds.
                            if (titleInfo.getColumntype() == 0) {
                                if (isAdd) {
                                    view.onTitleAdded(titleInfo);
                                } else {
                                    if (!TextUtils.isEmpty(appContext.getString(R.string.channel_name_meinv))) {
                                        if (!appContext.getString(R.string.channel_name_meinv).equals(titleInfo.getName())) {
                                            view.onTitleAdded(titleInfo);
                                        }
                                    }
                                }
                            }
                            // isClick is always true here. An accepted click queues the name with
                            // 0, and a second one on the same name removes it.
                            view.onSelectionChanged(isClick, position);
                            if (pendingChanges.containsKey(titleInfo.getName())) {
                                pendingChanges.remove(titleInfo.getName());
                            } else {
                                pendingChanges.put(titleInfo.getName(), 0);
                            }
                        }
                    }
                });
    }



    @Override
    public void showSwitchCityDialog(final TitleInfo titleInfo, final String columnType) {
        // On confirm, the channel of columnType is replaced by titleInfo at position 2, the list
        // is persisted, and the GPS-located flag is cleared. The dialog shows over the resumed screen.
        cityDialog = new SwitchCityDialog(AppState.currentActivity);
        cityDialog.setMessage(String.format(AppContextHolder.getString(R.string.switch_city_dialog_content), titleInfo.getName()));
        cityDialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // Must be set before dismiss, because dismiss fires the listener that reads it.
                switchConfirmed = true;
                if (titleInfo != null) {
                    channelManager.removeChannelByType(columnType);
                    channelManager.addChannelAt(titleInfo, 2);
                    channelManager.commitChanges();
                }

                ChannelLocationManager.getInstance().setGpsLocated(false);
                cityDialog.dismiss();
            }

            @Override
            public void cancel() {
                cityDialog.dismiss();
            }
        });

        // Counts how often in a row the user declined switching the city
        cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismiss not preceded by confirm counts as a refusal. For example, cancel,
                // cancel, confirm stores 1, 2, then 0.
                if (switchConfirmed) {
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "REFUSE_SWITCH_LOCATION_KEY", 0);
                    switchConfirmed = false;
                } else {
                    int refuseSwitchCount = PreferenceUtils.getInt(AppContextHolder.getContext(), "REFUSE_SWITCH_LOCATION_KEY", 0);
                    refuseSwitchCount++;
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "REFUSE_SWITCH_LOCATION_KEY", refuseSwitchCount);
                }
            }
        });
        cityDialog.show();
    }

    @Override
    public List<TitleInfo> getTitles() {
        // Returns the live list, not a copy, and null before loadTitles.
        return titles;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Persists ChannelListManager's channel list when the screen is destroyed.
        channelManager.commitChanges();
    }
}
