/*
 * Records the most recently created instance in a static field that getInstance returns. The field
 * is null until onCreate runs.
 */
package jp.co.calvotor.cs1.tigre;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class CustomizedActivity extends UnityPlayerActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
    }
    public static CustomizedActivity getInstance(){
    	return _this;
    }

    private static CustomizedActivity _this = null;


}
