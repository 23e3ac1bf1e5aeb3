/*
 * Adds radar-specific behaviour to the map toolbar: slideshow button and seek bar visibility taken
 * from preferences, time and title text built from radar image file names, and a timed slideshow.
 * The seek bar position becomes a backMin count, which XbandRadarUtil combines with the stored
 * clock offset mDefMill to make file names and URLs. The slideshow is a self-reposting runnable on
 * mSlideHandler that moves the bar, calls the OnSlideShow callback and repeats while mToggle is
 * on. back and next turn it off before stepping.
 */
package com.blogspot.norroren.xbandradar.maplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageButton;

import com.blogspot.norroren.googlemap.XBandAreaType;
import com.blogspot.norroren.util.Toggle;
import com.blogspot.norroren.xbandradar.R;
import com.blogspot.norroren.xbandradar.XbandRadarUtil;
import com.blogspot.norroren.xbandradar.preference.PreferencesUtil;

public class RadarMapToolbar extends MapToolbar {
    Context mActivityContext;

    private long mDefMill;



    /**
     * スライドショーのボタン toggleボタン
     */
    private Toggle mToggle;


    public RadarMapToolbar(Context context) {
        super(context);

        mActivityContext = context;

        // The overrides set the pause icon for the on state and the slideshow icon for the off
        // state.
        mToggle = new Toggle() {
            public void onState() {
                final ImageButton button_slideshow = (ImageButton) findViewById(R.id.ImageButton_slideshow);
                button_slideshow.setImageResource(R.drawable.ic_media_pause);
            }

            public void offState() {
                final ImageButton button_slideshow = (ImageButton) findViewById(R.id.ImageButton_slideshow);
                button_slideshow.setImageResource(R.mipmap.ic_menu_slideshow);
            }

        };

        // Read once here, so a later preference change is not seen by this instance.
        mDefMill = PreferencesUtil.getNtpDefMill(context);
    }

    private boolean isAnimeButton() {
        return PreferencesUtil.loadAnimeButtonState(mActivityContext);
    }


    /**
     * スライドショーボタンの表示状態の設定
     */
    protected void setSlideShow() {
        if (isAnimeButton()) { // 表示設定
            setAnimeButtonVisible();
        } else { // 非表示設定
            setAnimeButtonInVisible();
        }
    }

    protected void setSlideShow(Boolean visible) {
        if (visible) { // 表示設定
            setAnimeButtonVisible();
        } else { // 非表示設定
            setAnimeButtonInVisible();
        }
    }


    private boolean isSeekBarAlwaysVisible() {
        return PreferencesUtil.loadSeekBarState(mActivityContext);

    }

    private boolean isSeekBarVisibleStatus() {
        return true;
    }

    /**
     * Hides the time text, clears the hidden flag and shows the bar, then applies the preference.
     * Always-visible mode keeps the bar shown; otherwise setSeekBarLimitVisible hides it again at
     * once.
     */
    public void setSeekBarShow() {

        dismissSeekBarText();


        setSeekBarVisible();
        {
            showSeekBar();
            if (isSeekBarAlwaysVisible()) {
                setSeekBarAlwaysVisible();
            }else {
                setSeekBarLimitVisible();
            }
        }
    }

    /**
     * SeekBarに時刻を表示します
     * @param pathFilename
     * @param playOrSlide
     */
    public void setSeekBarTime(String pathFilename, boolean playOrSlide) {
        String data = XbandRadarUtil.formatedTimeFromUrl(mActivityContext, pathFilename);
        int color = this.getResources().getColor(R.color.blue);
        // White when playOrSlide is true and blue otherwise; the area overload below always passes
        // true.
        if (playOrSlide) {
            color = this.getResources().getColor(R.color.white);
        }

        setSeekBarText(data, color);
    }

    private int backMin() {
        // With max 60, position 60 gives 1 and position 0 gives 61, so 1 is the same value
        // getLastUrl uses.
        return getSeekBarMax() - getSeekBarPosition() +1;
    }

    public void setSeekBarTime(XBandAreaType areaId) {
        int type = 0;
        String filename = XbandRadarUtil.getImageFilenameWithClockOffset(areaId,type, backMin(), mDefMill);

        setSeekBarTime(filename, true);

    }

    /**
     * エリア名と日時のテキストを設定
     */
    public void setTitleDateTime(XBandAreaType areaId) {
        int type = 0;
        String filename = XbandRadarUtil.getImageFilenameWithClockOffset(areaId,type, backMin(), mDefMill);
        String data =  XbandRadarUtil.formatedDateFromUrl(mActivityContext, filename);

        final String areaName = getTitleAreaName(areaId);
        String date = areaName +"  "+ data;

        // テキスト設定
        setDate(date);

    }

    private String getTitleAreaName(XBandAreaType areaId) {
        // API 14 未満のみエリア名を付ける
        String areaName = "";
        // Below API 14 the name comes from area_names indexed by the enum ordinal, so that array
        // must follow the enum's order. On newer levels the name is empty and the title starts
        // with the two spaces.
        if (Build.VERSION.SDK_INT < 14) {
            String strData[] = this.getResources().getStringArray(R.array.area_names);
           int index = areaId.ordinal();
            areaName = strData[index];
        }

        return areaName;
    }

    public String getLastUrl(XBandAreaType areaId) {
      return getUrlByBackMin(areaId, 1);
    }

    public String getUrlByBackMin(XBandAreaType areaId, int backMin) {
        int type = 0;
        return XbandRadarUtil.getRadarImageUrlWithClockOffset(areaId,  type, backMin, mDefMill);
    }



    /**
     * Must be set before the slideshow runs, since each moving step calls it without a null check.
     */
    private OnSlideShow mSlideShowInterface;

    public interface OnSlideShow {
        public int slideShow(int count);
    }
    public void setSlideShow(OnSlideShow onSlideShow) {
        this.mSlideShowInterface = onSlideShow;

    }


    /*
     * ----------------------------------------------------------------------------------- スライドショー処理
     * ----------------------------------------------------------------------------------- !
     */

    // スライドショーの速さの設定----------------------------------------------

    /**
     * スライドショームーブ単位時間
     */
    private static final int SLIDE_MSEC = 800;

    /**
     * 最後のスライドショー待ち時間
     */
    private static final int SLIDE_WAIT = SLIDE_MSEC + 1800;

    /**
     * スライドショーの長さ
     */
    private static final int SLIDE_WIDTH = 7;
    private static final int SLIDE_INTERVAL = 10;

    /**
     * Kept across stop and start, so a restarted slideshow resumes at the next step rather than
     * from 0.
     */
    private int mSlideCount = 0;

    public void startSlideShow() {
        // 表示状態中だけ
        toggleSlideShow();
        // Turning off posts nothing. The pending step then sees get() return false and ends the
        // loop. Turning on drops a step still pending from before, so only one loop runs.
        if (mToggle.get()) {
            mSlideHandler.removeCallbacks(mSlideRunnable);
            mSlideHandler.postDelayed(mSlideRunnable, 0); // 最初はすぐに表示
        }
    }
    public void stopSlideShow() {
        mToggle.off();
    }

    public void toggleSlideShow() {
        mToggle.toggle();
    }
    public boolean get() {
        return mToggle.get();
    }


    /**
     * Apart from MapToolbar's hide timer: startSlideShow posts the slideshow step here.
     */
    Handler mSlideHandler = new Handler();

    Runnable mSlideRunnable = new Runnable() {
        public void run() {

            if (get()) {

                int interval;

                // Steps 0 to 6 move the bar to 0, 10 and so on up to 60, 800 ms apart. When the
                // count reaches 7 it resets and the loop waits 2600 ms before starting over at 0.
                // With a max below 60 the higher positions are rejected, but the callback still
                // runs.
                if (mSlideCount == SLIDE_WIDTH) {
                    mSlideCount = 0;
                    interval = SLIDE_WAIT;
                } else {
                    interval = SLIDE_MSEC;

                    final int slidebarPosition = mSlideCount * SLIDE_INTERVAL;
                    // スライドバーを移動
                    setSeekBarPosition(slidebarPosition);
                    showSeekBarLimit();

                    // スライドしていく
                    mSlideShowInterface.slideShow(mSlideCount);

                    mSlideCount++;
                }
                // 次の実行をセット
                mSlideHandler.postDelayed(mSlideRunnable, interval);

            }
        }

    };


    /**
     * Stopping first makes a pending step end instead of moving the bar again. A step below 0 or
     * above the max is dropped by setSeekBarPosition.
     */
    public void back() {
        stopSlideShow();

        setSeekBarPosition(getSeekBarPosition() - 1);
    }

    public void next() {
        stopSlideShow();
        setSeekBarPosition(getSeekBarPosition() + 1);

    }
}
