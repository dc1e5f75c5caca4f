package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyralin.eastfirst.common.presentation.adapter.ChannelAdapter;

/**
 * Channel grid of the channel manager. The leading channels that cannot be moved or deleted are
 * counted by GetStartCannotInsert; nothing may be inserted before them. A long press lifts any
 * other channel, which follows the finger; dropped on a cell it takes that place
 * (ChannelAdapter.moveItem) and the order is stored.
 */
public class DragGrid extends GridView implements AdapterView.OnItemLongClickListener {

    public interface GetStartCannotInsert {
        int getCountEditOrDeleteCount();
    }

    private GetStartCannotInsert insertGuard;
    private View dragView;
    private int dragPosition;
    private float downX;
    private float downY;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setInsertGuard(GetStartCannotInsert insertGuard) {
        this.insertGuard = insertGuard;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= insertGuard.getCountEditOrDeleteCount()) {
            return false;
        }
        dragView = view;
        dragPosition = position;
        view.setScaleX(1.2f);
        view.setScaleY(1.2f);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        boolean drop = ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL;
        dragView.setTranslationX(drop ? 0 : ev.getX() - downX);
        dragView.setTranslationY(drop ? 0 : ev.getY() - downY);
        if (drop) {
            dragView.setScaleX(1f);
            dragView.setScaleY(1f);
            dragView = null;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (ev.getAction() == MotionEvent.ACTION_UP && to != INVALID_POSITION && to != dragPosition) {
                ChannelAdapter adapter = (ChannelAdapter) getAdapter();
                adapter.moveItem(dragPosition, Math.max(to, insertGuard.getCountEditOrDeleteCount() + 1));
                adapter.clearChannels();
            }
        }
        return true;
    }
}
