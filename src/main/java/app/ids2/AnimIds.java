package app.ids2;

import com.solmera.R;

/**
 * Animation ids under the names the code uses; each field reads R.anim.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class AnimIds {

    public static int button_animation = R.anim.button_animation;
    public static int enter = R.anim.enter;
    public static int enterUp = R.anim.enter_up;
    public static int enter_anim = R.anim.enter_anim;
    public static int exit = R.anim.exit;
    public static int exit_anim = R.anim.exit_anim;
    public static int right_in = R.anim.right_in;
    public static int right_out = R.anim.right_out;
    public static int slide_in = R.anim.slide_in;
    public static int slide_in_right = R.anim.slide_in_right;
    public static int slide_out = R.anim.slide_out;
    public static int slide_out_left = R.anim.slide_out_left;
    public static int transitionEnter = R.anim.transition_enter;
    public static int transitionExit = R.anim.transition_exit;
    public static int transition_enter = R.anim.transition_enter;
    public static int transition_exit = R.anim.transition_exit;
}
