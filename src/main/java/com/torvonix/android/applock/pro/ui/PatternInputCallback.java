/*
 * Pattern input callbacks for the pattern lock screen. Each drawn step updates the stored code.
 * When the pattern completes, a clear is scheduled for one second later, and a completed code that
 * matches the stored one is checked and either accepted through handlePattern or reported as
 * wrong.
 */
package com.torvonix.android.applock.pro.ui;

import android.widget.Toast;

import com.torvonix.android.applock.pro.R;
import com.torvonix.android.applock.pro.analytics.LockScreenLauncher;
import com.torvonix.android.applock.pro.view.PatternInputListener;

import java.util.List;

final class PatternInputCallback implements PatternInputListener
{
	private String password;
	private final ApplockPatternActivity activity;
	
	PatternInputCallback(ApplockPatternActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPatternStart()
	{
		activity.lastActionTime = System.currentTimeMillis();
	}
	
	@Override
	public void onPatternDrawn(List pattern)
	{
		password = LockScreenLauncher.joinPatternCodes(pattern);
	}
	
	@Override
	public void onPatternComplete(List pattern)
	{
		String pwd = LockScreenLauncher.joinPatternCodes(pattern);
		
		// clear the drawn pattern after one second unless new input arrives
        PatternClearThread patternClearThread = new PatternClearThread(activity);
        // The clear is posted before the check so it runs whether or not the pattern is accepted.
        // Starting a new pattern updates lastActionTime, which stops that clear from wiping the
        // new input.
        activity.handler.postDelayed(patternClearThread, 1000L);
        
        if (this.password.equals(pwd))
        {
            if (!activity.checkPassword(pwd)) 
            {
                // A failed check is still accepted in modes 0 and 4. Other modes show a failure, a
                // toast, a logged wrong-pattern event and an updated hint.
                if (activity.mode == 0
                		|| activity.mode == 4)
                {
                    activity.showResult(true);
                    activity.handlePattern(pwd);
                }
                else
                {
                    activity.showResult(false);
                    Toast.makeText(activity, R.string.input_fail, Toast.LENGTH_SHORT).show();
                    
                    activity.usageTracker.logUnlock(
                    		activity.getString(R.string.applock_flurry_param_password_wrong), 
                    		activity.getString(R.string.applock_flurry_value_password_wrong_pattern));
                    activity.updateHint();
                }
            }
            else
            {
                activity.showResult(true);
                activity.handlePattern(pwd);
            }
        }
        else
        {
            // On a mismatch the completed code replaces the stored one, and no result is shown.
            this.password = pwd;
        }
	}
}
