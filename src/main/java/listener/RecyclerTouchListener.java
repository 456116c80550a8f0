/*
 * Turns touches on a RecyclerView's rows into click callbacks through a GestureDetector.
 * onInterceptTouchEvent feeds each event over a row to the detector. When the detector reports a
 * tap-up, that row gets onClick and onItemClick. A long press is resolved inside the detector's
 * onLongPress and gets both long-press callbacks.
 */
package listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on the rows of a RecyclerView. */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /** Row click callback; implement the pair you need. */
    public interface ClickListener {
        default void onClick(View view, int position) {
        }

        default void onLongClick(View view, int position) {
        }

        default void onItemClick(View view, int position) {
        }

        default void onItemLongClick(View view, int position) {
        }
    }

    /** The same callback under the name most screens use. */
    public interface TouchCallback extends ClickListener {
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report true for the tap's
                // release, which is the click signal checked in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a row whose
                    // adapter position is unknown. That value is passed on as is.
                    int position = recyclerView.getChildAdapterPosition(child);
                    clickListener.onLongClick(child, position);
                    clickListener.onItemLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of the && order, events over empty space or with no listener never reach the
        // detector. A gesture starting there is not tracked.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            clickListener.onClick(child, position);
            clickListener.onItemClick(child, position);
        }
        // Never intercepting leaves scrolling and the rows' own click handling working, so the
        // empty onTouchEvent below is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
