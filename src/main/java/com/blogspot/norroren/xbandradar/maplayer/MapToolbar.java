/*
 * Builds the map screen's toolbar by inflating a layout into this LinearLayout and passing clicks
 * on the next, back, error-info, slideshow and date views, plus seek bar moves, to one optional
 * EventListener. Each forward is skipped while no listener is set. The seek bar and its time text
 * appear on demand and are hidden again by a delayed runnable on mHideHandler, which each show,
 * touch or drag end reposts so the delay restarts. Two flags gate this: mIsSeekBarVisible stops
 * the show methods from revealing anything, and mIsAlwaysSeekBarVisible stops the runnable from
 * hiding. The one error-info button is reused as a refresh button by swapping its image and click
 * handler.
 */
package com.blogspot.norroren.xbandradar.maplayer;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blogspot.norroren.util.LongClickRepeatAdapter;
import com.blogspot.norroren.xbandradar.R;

public class MapToolbar extends LinearLayout {
        /**
         * seekBarChanged fires for programmatic progress changes as well as drags, because the
         * listener ignores fromUser. seekBarStart and seekBarStop bracket only a user's drag.
         */
        public interface EventListener {

            void button_next();

            void button_back();

            void button_errorinfo();

            void slideshow_button();

            void seekBarStop();

            void seekBarStart();

            void seekBarChanged(int progress);

            void refresh_button();

            void description();
        }

        /**
         * Whether the slideshow button should show. setVisible and the setAnimeButton methods
         * apply it, while showSeekBar and dismissSeekBar change the same button's visibility
         * without consulting it.
         */
        private boolean mAnimeButton = false;

        private EventListener _eventListener;

        /**
         * The hide runnable skips hiding while this is set; setSeekBarShowTime clears it.
         */
        private boolean mSeekBarTracking;

        // 8秒
        private static final long VISIBLE_TIME = 8000;

        // プログレスバーの表示する幅
        private static final int SEEKBARMAX = 60;

        private int mSliderCurrentPosition = 60;

        /**
         * Hide delay passed to every setSeekBarShowTime call in this class. Nothing here changes
         * it, so the bar hides 8000 ms after the last show or drag end.
         */
        private long mVisible_time = VISIBLE_TIME;

        /**
         * Upper bound for setSeekBarPosition, which rejects anything above it. setSeekBarMax(int)
         * rebuilds the bar when this changes.
         */
        private int mSeekbarMax = SEEKBARMAX;

        public MapToolbar(Context context) {
            super(context);

             // Inflation must come first: every findViewById in the init calls below searches the
             // views added here and would find nothing before it.
             View toolbar = LayoutInflater.from(context).inflate(R.layout.toolbar_v2, null);
                addView(toolbar);


            initButton();
            initDateTime();

            initSeekBarLayer();

            setHeightBlack();

        }

        private void initButton() {
            final ImageButton button_next = (ImageButton) findViewById(R.id.ImageButton_next);
            button_next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnNextEvent();
                }

                private void dispatchOnNextEvent() {
                    if (_eventListener != null) {
                        _eventListener.button_next();
                    }

                }
            });
            LongClickRepeatAdapter.bless(button_next);

            final ImageButton button_back = (ImageButton) findViewById(R.id.ImageButton_back);
            button_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                        dispatchOnBackEvent();
                    }

                private void dispatchOnBackEvent() {
                    if (_eventListener != null) {
                            _eventListener.button_back();
                        }
                    }
                });
            LongClickRepeatAdapter.bless(button_back);

            // First click handler of the shared error-info button; setEnableErrorInfo,
            // setErrRefreshButton and setErrRefreshButtonInvisible later replace it.
            final ImageButton button_errorinfo = (ImageButton) findViewById(R.id.ImageButton_errorinfo);
            button_errorinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnErrorInfoEvent();
                }
            });
        // slideshow
            final ImageButton button_slideshow = (ImageButton) findViewById(R.id.ImageButton_slideshow);
            button_slideshow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnSlideshowEvent();
                }

                private void dispatchOnSlideshowEvent() {
                    if (_eventListener != null) {
                        _eventListener.slideshow_button();
                    }

                }
            });

    }

        private void initDateTime() {
            final TextView dateTime = (TextView) findViewById(R.id.TextView_ImageDate2);
            dateTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnDateTimeEvent();
                }

                private void dispatchOnDateTimeEvent() {
                    if (_eventListener != null) {
                        _eventListener.description();
                    }
                }

            });
        }

        /**
         * Replaces any earlier listener. Passing null silences all events, since every dispatch
         * checks for null first.
         */
        public void setEventListener(EventListener listener) {
            _eventListener = listener;
        }



        private void dispatchOnErrorInfoEvent() {
            if (_eventListener != null) {
                _eventListener.button_errorinfo();
            }

        }

        /**
         * GONE makes these views take no space. The error-info button and date text are left as
         * they are.
         */
        public void setUnVisible() {
            findViewById(R.id.ImageButton_next).setVisibility(View.GONE);
            findViewById(R.id.ImageButton_back).setVisibility(View.GONE);
            findViewById(R.id.LinearLayout_slideshow).setVisibility(View.GONE);
            findViewById(R.id.TextView_SeekBarText).setVisibility(View.GONE);


        }

        /**
         * After undoing setUnVisible, reapplies mAnimeButton so the slideshow button follows its
         * stored flag.
         */
        public void setVisible() {

            findViewById(R.id.ImageButton_next).setVisibility(View.VISIBLE);
            findViewById(R.id.ImageButton_back).setVisibility(View.VISIBLE);
            findViewById(R.id.LinearLayout_slideshow).setVisibility(View.VISIBLE);
            findViewById(R.id.TextView_SeekBarText).setVisibility(View.VISIBLE);

            setAnimeButton();

        }

        /**
         * Puts the shared button into its error role: error image, shown, and a click that calls
         * button_errorinfo.
         */
        public void setEnableErrorInfo() {
            final ImageButton button_errorInfo = (ImageButton) findViewById(R.id.ImageButton_errorinfo);
            button_errorInfo.setImageResource(R.drawable.errorinfo);

            button_errorInfo.setVisibility(View.VISIBLE);
            button_errorInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatchOnErrorInfoEvent();

                }
            });
        }

        public void setUnEnableErrorInfo() {
            // INVISIBLE keeps the button's space in the layout; its image and click handler are
            // left unchanged.
            findViewById(R.id.ImageButton_errorinfo).setVisibility(View.INVISIBLE);

        }

        /**
         * Turns the same button into a refresh button: refresh image and a click that calls
         * refresh_button, until another of these methods replaces the handler.
         */
        public void setErrRefreshButton() {
            final ImageButton button_errorInfo = (ImageButton) findViewById(R.id.ImageButton_errorinfo);
            button_errorInfo.setImageResource(R.drawable.ic_menu_refresh);
            button_errorInfo.setVisibility(View.VISIBLE);
            button_errorInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnRefreshEvent();
                }

                private void dispatchOnRefreshEvent() {
                    if (_eventListener != null) {
                        _eventListener.refresh_button();
                    }

                }
            });
        }

        /**
         * Hides the button and restores the error-info click handler but keeps the last image;
         * setEnableErrorInfo sets the error image again when it is shown.
         */
        public void setErrRefreshButtonInvisible() {
            final ImageButton button_errorInfo = (ImageButton) findViewById(R.id.ImageButton_errorinfo);

            button_errorInfo.setVisibility(View.INVISIBLE);
            button_errorInfo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dispatchOnErrorInfoEvent();

                }
            });
        }


        /**
         * アニメーションボタンを表示します
         */
        public void setAnimeButtonVisible(){
            mAnimeButton = true;
            setAnimeButton();
        }

        public void setAnimeButtonInVisible(){
            mAnimeButton = false;
            setAnimeButton();
        }

        private void setAnimeButton() {
            if (mAnimeButton) {
                findViewById(R.id.ImageButton_slideshow).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.ImageButton_slideshow).setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 日付テキスト
         * @param dateText
         */
        public void setDate(String dateText) {
            final TextView text = (TextView) findViewById(R.id.TextView_ImageDate2);
            text.setText(dateText);
        }

        public void setHeightTransparent() {

        }

        public void setHeightBlack() {

        }

        /**
         * プログレスバーの最大値を内部に保存
         * @param max
         */
        protected void setSeekBarMax(int max){
            // Negative maxima are ignored. A valid one rebuilds the bar through initSeekBar, which
            // moves progress to the new maximum.
            if (max >= 0) {
                mSeekbarMax = max;
                initSeekBar(mSeekbarMax);
            }
        }


        protected int getSeekBarMax(){
            return mSeekbarMax;
        }

        /**
         * シークバーのレイヤー
         */
        private void initSeekBarLayer() {
            final LinearLayout linearLayout_slideshow = (LinearLayout) findViewById(R.id.LinearLayout_slideshow);

            // A touch on the slideshow layout reveals the bar and restarts the hide timer.
            // Returning false leaves the event unconsumed, so the touch still goes on to whatever
            // view handles it next.
            linearLayout_slideshow.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showSeekBar();
                    setSeekBarShowTime(mVisible_time);
                    return false;
                }
            });
            initSeekBar(mSeekbarMax);
        }

        SeekBar seekBar;
        /**
         * Called at construction and by setSeekBarMax(int). Each call sets the max, moves progress
         * to it and installs a fresh listener in place of the old one.
         */
        private void initSeekBar(int max) {

            seekBar = (SeekBar) findViewById(R.id.seekBar1);
            seekBar.setMax(max);
            // 初期時点では最新に合わせる
            seekBar.setProgress(seekBar.getMax());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // fromUser is not checked, so setSeekBarPosition calls and slideshow steps reach
                // seekBarChanged just as drags do.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    dispatchOnProgressChanged(progress);

                }

                private void dispatchOnProgressChanged(int progress) {
                    if (_eventListener != null) {
                        _eventListener.seekBarChanged(progress);
                    }

                }

                // Setting mSeekBarTracking stops a hide timer that is already pending from hiding
                // the bar in the middle of a drag.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    showSeekBarText();
                    mSeekBarTracking = true;


                    if (_eventListener != null) {
                        _eventListener.seekBarStart();
                    }

                }

                // Restarting the timer also clears mSeekBarTracking, so the bar hides
                // mVisible_time after the finger lifts.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setSeekBarShowTime(mVisible_time);

                    if (_eventListener != null) {
                        _eventListener.seekBarStop();
                    }

                }
            });
        }

        /**
         * Shows the bar and its time, which then hide after mVisible_time unless always-visible
         * mode is on. The slideshow calls this on each moving step.
         */
        public void showSeekBarLimit() {
            showSeekBar();
            showSeekBarText();
            setSeekBarShowTime(mVisible_time);
        }

        /**
         * Relies on seekBar, which the constructor assigns through initSeekBarLayer.
         */
        public int getSeekBarPosition() {
            return seekBar.getProgress();
        }

        public void setSeekBarPosition(int position) {
            // Out-of-range positions are dropped, not clamped. With max 60, stepping back from 0
            // asks for -1 and nothing happens.
            if (seekBar != null && position <= mSeekbarMax && position >= 0) {
                seekBar.setProgress(position);
            }
        }

        /**
         * スライドショーの最初のポジション
         */
        public void setSeekBarMax(){
            // Uses the constant 60, not mSeekbarMax. If the max was lowered below 60 the call is
            // rejected, and if it was raised the bar stops short of the end; setSeekBarMaxPosition
            // follows the stored max.
            setSeekBarPosition(SEEKBARMAX);
        }

        /**
         * The maximum value of the seek bar.
         */
        public void setSeekBarMaxPosition(){
            setSeekBarPosition(mSeekbarMax);
        }

        Handler mHideHandler = new Handler();

        // 表示時間が過ぎたらSeekBarを消す
        Runnable mHideRunnable = new Runnable() {
            public void run() {
                // The flags are read when the runnable runs, not when it is posted. A drag begun
                // or always-visible mode turned on in the meantime therefore keeps the bar up.
                if (!mSeekBarTracking && !mIsAlwaysSeekBarVisible) {

                    dismissSeekBar();
                    dismissSeekBarText();
                }
            }

    };

        private void setSeekBarShowTime(long delayMillis){
            // Removing first keeps one pending hide at a time, so the delay counts from the latest
            // call. Clearing mSeekBarTracking below is what ends tracking after a drag.
            mHideHandler.removeCallbacks(mHideRunnable);
            mHideHandler.postDelayed(mHideRunnable, delayMillis);
            mSeekBarTracking = false;
        }

        private boolean mIsAlwaysSeekBarVisible = false;
        private boolean mIsSeekBarVisible = true;

        /**
         * Sets only the flag. Nothing appears until showSeekBar or showSeekBarText runs next, and
         * setSeekBarInVisible hides nothing already on screen.
         */
        public void setSeekBarVisible(){
            mIsSeekBarVisible = true;
        }

        public void setSeekBarInVisible(){
            mIsSeekBarVisible = false;
        }

        public boolean isSeekBarVisible(){
            return mIsSeekBarVisible;
        }

        /**
         * Shows the bar and blocks the timed hide; the time text is not touched.
         */
        public void setSeekBarAlwaysVisible(){
            mIsAlwaysSeekBarVisible = true;
            showSeekBar();
        }

        /**
         * Hides the bar at once and lets later timers hide it again.
         */
        public void setSeekBarLimitVisible(){
            mIsAlwaysSeekBarVisible = false;
            dismissSeekBar();
        }


        /**
         * Also shows the slideshow button, whatever mAnimeButton holds.
         */
        protected void showSeekBar(){
            if (isSeekBarVisible()) { // 非表示設定でないときのみ表示

                findViewById(R.id.seekBar1).setVisibility(View.VISIBLE);
                findViewById(R.id.ImageButton_slideshow).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Ignores both visibility flags and hides the bar and the slideshow button together.
         */
        public void dismissSeekBar(){
            findViewById(R.id.seekBar1).setVisibility(View.INVISIBLE);
            findViewById(R.id.ImageButton_slideshow).setVisibility(View.INVISIBLE);
        }

        /**
         * シークバーの時刻を変更します
         * @param data
         */
        public void setSeekBarText(String data, int color) {
            TextView text_seekbar = (TextView) findViewById(R.id.TextView_SeekBarText);
            text_seekbar.setTextColor(color);
            text_seekbar.setText(data);
        }

        public void dismissSeekBarText(){
            findViewById(R.id.TextView_SeekBarText).setVisibility(View.INVISIBLE);

        }

        public void showSeekBarText(){
            if (isSeekBarVisible()) { // 非表示設定でないときのみ表示
                findViewById(R.id.TextView_SeekBarText).setVisibility(View.VISIBLE);
            }
        }

    }
