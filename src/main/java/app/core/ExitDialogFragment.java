/*
 * Shows a non-cancelable full-screen notice that ends the app, in one of two modes chosen in
 * onCreate. In the mode flagged by the "is_mars_channel" argument, or by ChannelConfig when there
 * are no arguments, both buttons are hidden. Two runnables are then posted on a main-looper
 * Handler: one lowers a visible countdown each second, and the other, after 5000 ms, shuts down
 * HelperAgent, finishes the activity and kills the process. In the other mode, retry relaunches
 * LaunchActivity in a fresh task and exit shuts down and kills the process. onDestroyView removes
 * whichever runnables are still pending.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvidor.newtv.liveplugin.HelperAgent;
import com.ralredor.player.R;
import com.zensatro.livestream.iptv.activity.LaunchActivity;

public class ExitDialogFragment extends BaseDialogFragment {
    public Button exitButton;

    public Button retryButton;

    public TextView notSupportText;

    public TextView countdownText;

    public Handler handler;

    public Runnable exitRunnable;

    public Runnable countdownRunnable;

    /**
     * Starts at 5 seconds so the countdown matches the 5000 ms exit delay posted in onCreateView.
     */
    public int countdown = 5;

    public boolean isMarsChannel = false;

    /**
     * Posts to the text view so the text is set on the thread that owns it; if onCreateView has
     * not run yet, the view is null and the message is dropped.
     */
    public void setMessage(final String message) {
        if (this.notSupportText != null)
            this.notSupportText.post(new Runnable() {
                @Override
                public void run() {
                    ExitDialogFragment.this.notSupportText.setText(message);
                }
            });
    }

    /**
     * Formats the auto_exit_countdown string with the current countdown value as its argument.
     */
    public final void updateCountdownText() {
        if (countdownText != null) {
            countdownText.setText(getString(R.string.auto_exit_countdown, countdown));
        }
    }

    /**
     * makeRestartActivityTask builds an intent that starts LaunchActivity as the root of a new
     * task and clears the existing one. System.exit(0) then ends the current process.
     */
    private void restartApp(View view) {
        dismiss();
        Intent intent = new Intent(getContext(), LaunchActivity.class);
        Intent component = Intent.makeRestartActivityTask(intent.getComponent());
        getContext().startActivity(component);
        System.exit(0);
    }

    private void exitApp(View view) {
        dismiss();
        HelperAgent.shutDown();
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so the countdown and exit runnables run on the UI thread, where
        // they touch views.
        handler = new Handler(Looper.getMainLooper());
        // Arguments set by newInstance take precedence; a fragment created without arguments falls
        // back to ChannelConfig.
        if (getArguments() != null) {
            isMarsChannel = getArguments().getBoolean("is_mars_channel", false);
        } else {
            isMarsChannel = ChannelConfig.isMarsChannel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root view gets no layout params from a container.
        View view = inflater.inflate(com.sport.streamflixtv.brave.retreat.R.layout.layout_not_support, null);
        exitButton = (Button) view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.exit_ok);
        retryButton = (Button) view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.btn_retry);
        notSupportText = (TextView) view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_not_support);
        countdownText = (TextView) view.findViewById(com.sport.streamflixtv.brave.retreat.R.id.tv_countdown);
        // Back presses and outside touches cannot dismiss the dialog; it ends only by a button or
        // the timed exit.
        setCancelable(false);
        
        if (isMarsChannel) {
            exitButton.setVisibility(android.view.View.GONE);
            retryButton.setVisibility(android.view.View.GONE);
            
            if (countdownText != null) {
                countdownText.setVisibility(android.view.View.VISIBLE);
                countdown = 5;
                updateCountdownText();
            }
            
            // Reschedules itself every 1000 ms while the count stays above zero. From 5, the runs
            // at 1 to 4 s show 4, 3, 2 and 1. The run at 5 s reaches 0, neither updates the text
            // nor reposts, and happens alongside the exit runnable.
            countdownRunnable = new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    if (countdown > 0) {
                        updateCountdownText();
                        handler.postDelayed(countdownRunnable, 1000);
                    }
                }
            };

            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    HelperAgent.shutDown();
                    // After 5 seconds the fragment may no longer be attached, in which case
                    // getActivity() returns null and finishing is skipped.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            };

            // Both are posted at the same moment on the same handler, so the countdown and the
            // exit stay in step.
            handler.postDelayed(countdownRunnable, 1000);
            handler.postDelayed(exitRunnable, 5000);
        } else {
            // Focus goes to the exit button so a remote's d-pad lands on it first.
            retryButton.setOnClickListener(view1 -> restartApp(view1));
            exitButton.setOnClickListener(view1 -> exitApp(view1));
            exitButton.requestFocus();
        }
        
        return view;
    }

    /**
     * The style and the channel flag are set here, before the fragment is shown, so onCreate can
     * read the flag from its arguments.
     */
    public static ExitDialogFragment newInstance(boolean isMarsChannel) {
        ExitDialogFragment f = new ExitDialogFragment();
        f.setStyle(0, R.style.ExitFullScreenDialogTheme);
        Bundle args = new Bundle();
        args.putBoolean("is_mars_channel", isMarsChannel);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Neither runnable is created in the button mode, hence the null checks.
        if (handler != null) {
            if (exitRunnable != null) {
                handler.removeCallbacks(exitRunnable);
            }
            if (countdownRunnable != null) {
                handler.removeCallbacks(countdownRunnable);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
