package testsupport;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What the Unity stand-in received, one "object\tmethod\tmessage" line per UnitySendMessage. */
public final class Unity {
    public static List<String> messages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
