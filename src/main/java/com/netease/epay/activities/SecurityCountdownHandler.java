/*
 * Animates the security score for CheckSecurityActivity: each message 11 sets the top layout
 * colour and the score text from the activity's animationStep, then advances the step.
 */
package com.netease.epay.activities;

import android.os.Handler;
import android.os.Message;

class SecurityCountdownHandler extends Handler {

    final CheckSecurityActivity activity;

    SecurityCountdownHandler(CheckSecurityActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            // Each step reposts itself after 20 ms until animationStep passes 50. The shown score
            // rises linearly, e.g. score 80 at step 25 shows 40.
            if (this.activity.animationStep <= 50) {
                // Multiplying by 1.0f makes the division floating-point before the result is
                // truncated; score 75 at step 1 gives 1.5, shown as 1.
                int score = (int) (activity.securityInfo.securityScore * activity.animationStep * 1.0f / 50.0f);
                activity.topLayout.setBackgroundColor(
                        activity.getScoreBarColor(activity.securityInfo.securityScore, activity.animationStep));
                activity.scoreText.setText(score + "");

                activity.animationStep++;
                activity.handler.sendEmptyMessageDelayed(11, 20);
            }
        }
    }

}
