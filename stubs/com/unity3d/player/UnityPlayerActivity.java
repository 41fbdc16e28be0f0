// Stand-in for Unity's player activity: the game engine is not rebuilt, this is a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
