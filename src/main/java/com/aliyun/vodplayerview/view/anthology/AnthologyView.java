/*
 * Shows a panel holding a grid of episode labels and reports which one the user picks. The inner
 * adapter reads the list from setAnthology at bind time and highlights the item whose position
 * equals the index from updateSet. A tap on a grid item hides the panel and then passes the
 * position to the registered listener. Any other touch on the view while the panel is visible only
 * closes the panel. The panel starts hidden, show opens it, and setScreenMode picks the column
 * count for the screen size.
 */
package com.aliyun.vodplayerview.view.anthology;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;

import java.util.List;

public class AnthologyView extends LinearLayout {

    private static final String TAG = AnthologyView.class.getSimpleName();

    private LinearLayout anthologyLL;
    /**
     * The adapter is built by a field initializer, which runs before the constructor body calls
     * init, so it is never null when init attaches it to the grid.
     */
    private MyAdapter adapter = new MyAdapter();
    private GridView mAntholotyGrid;

    private OnAnthologyviewClickListener onAnthoViewClick;
    private int index;
    private List<String> mAnthology;

    public AnthologyView(Context context) {
        super(context);
        init();
    }

    public AnthologyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnthologyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated before findAllViews, because the lookups only find children that
     * already exist. The final hide makes every new instance start collapsed.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_dialog_anthology, this,true);
        findAllViews();
        setViewListener();
        updateAllViews();
        mAntholotyGrid.setAdapter(adapter);
        mAntholotyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The panel closes before the listener runs, so a listener that calls show again
               // leaves the panel open.
               hide();
                if (onAnthoViewClick!=null){
                    onAnthoViewClick.onAnthologyChange(position);
                }
            }
        });
        hide();
    }


    /**
     * Re-applies the screen mode after each layout pass, but only while the panel is visible and
     * the mode differs from the one it last applied, so repeated layout passes do not reset the
     * column count.
     */
    private class MyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private AliyunScreenMode lastLayoutMode = null;

        @Override
        public void onGlobalLayout() {
            if (anthologyLL.getVisibility() == View.VISIBLE &&
                    lastLayoutMode != mScreenMode) {
                setScreenMode(mScreenMode);
                lastLayoutMode = mScreenMode;
            }
        }
    }

    private void findAllViews() {
        anthologyLL = findViewById(R.id.alivc_camera_anthology_ll);
        mAntholotyGrid = findViewById(R.id.alivc_anthology);
    }

    private void setViewListener() {

    }


    private void updateAllViews() {

    }

    public void show() {
        anthologyLL.setVisibility(VISIBLE);
    }

    public boolean isShow(){
        return anthologyLL.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShow()){
            hide();

            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    public void hide() {
        // Does nothing when the panel is already hidden or the views are not yet looked up, so it
        // is harmless to call repeatedly.
        if (anthologyLL != null && anthologyLL.getVisibility() == VISIBLE){
            anthologyLL.setVisibility(GONE);
        }
    }

    /**
     * The list is kept by reference and read on every bind, so later changes to it appear after
     * the next notify.
     */
    public void setAnthology(List<String> list){
        mAnthology = list;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }
    public void setOnOnAnthologyviewClickListener(OnAnthologyviewClickListener onAnthoViewClick){
        this.onAnthoViewClick = onAnthoViewClick;
    }

    /**
     * Full gives 8 columns and Small gives 4, and Small also closes the panel. Any other mode
     * leaves the grid unchanged.
     */
    public void setScreenMode(AliyunScreenMode screenMode){

        if (screenMode == AliyunScreenMode.Full){
            mAntholotyGrid.setNumColumns(8);
        }else if (screenMode == AliyunScreenMode.Small){
            anthologyLL.setVisibility(GONE);
            mAntholotyGrid.setNumColumns(4);
        }
    }

    private AliyunScreenMode mScreenMode;

    /**
     * The position to highlight. For example, updateSet(2) redraws the grid with the third label
     * on the shape_set_btn background.
     */
    public void updateSet(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing until setAnthology is called.
            return mAnthology == null ? 0 : mAnthology.size();
        }

        @Override
        public Object getItem(int position) {
            // Assumes a list is set. The grid only asks for positions below getCount.
            return mAnthology.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their TextView in the tag, which saves a new lookup on every
            // bind.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.alivc_anthology_item, null);
                holder = new ViewHolder();
                holder.anthologyItem = convertView.findViewById(R.id.tv_anthology_num);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The background is set on every bind, both ways, because a recycled row may still
            // carry the highlight from its earlier position.
            holder.anthologyItem.setBackgroundResource(position == index ? R.drawable.shape_set_btn :
                    R.drawable.alivc_anthology_shape);
            holder.anthologyItem.setText(mAnthology.get(position));
            return convertView;
        }

        class ViewHolder{
            TextView anthologyItem;
        }
    }


    public interface OnAnthologyviewClickListener{
        void onAnthologyChange(int position);
    }

}
