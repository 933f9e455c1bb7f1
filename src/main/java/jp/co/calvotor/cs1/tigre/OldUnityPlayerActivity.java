package jp.co.calvotor.cs1.tigre;

import com.unity3d.player.UnityPlayerActivity;

public class OldUnityPlayerActivity extends UnityPlayerActivity {
}
