/*
 * Two-level category popup: the left list shows CategoryItem entries and the right list shows the
 * children of one category. Tapping a left row other than the first only browses, by swapping the
 * right list, while a right-row tap or left row 0 commits leftSelectID, rightSelectID and titles
 * and reports them through postinfo. Hiding the popup runs resetView, which rebuilds both lists
 * from the committed IDs, so a category that was browsed and then dismissed without a child pick
 * is dropped. setView must precede insertData, and setAnchorView must be called before any tap.
 */
package com.bradalor.weekend.week.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.CategoryItem;
import com.bradalor.weekend.model.v1.CategoryItemChild;
import com.bradalor.weekend.view.SelectAnimView;
import com.bradalor.weekend.week.adapter.WeekCategoryChildListAdapter;
import com.bradalor.weekend.week.adapter.WeekCategoryListAdapter;

import java.util.List;

public class PopupTypeView extends BasePopVIew implements SelectAnimView.PopupButtonListener {

    public WeekCategoryListAdapter leftAdapter;
    public WeekCategoryChildListAdapter rightAdapter;
    public ListView leftlistView;
    public ListView rightlistView;

    /**
     * leftSelectID 与 rightSelectID 用于更改筛选需求的时候，提交数据
     */
    public long leftSelectID;
    public long rightSelectID;

    public String categoryTitle;
    public String childTitle;

    /**
     * current 用于选择直接提交数据
     */
    public long currentSelectID;
    public String currentSelectTitle;

    /**
     * Same list the left adapter shows, so a left-list position is also an index into data;
     * switchRightData and resetView depend on this.
     */
    List<CategoryItem> data;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        leftAdapter = new WeekCategoryListAdapter(view.getContext(), null);
        rightAdapter = new WeekCategoryChildListAdapter(view.getContext(), null);
        leftlistView = (ListView) view.findViewById(R.id.leftListView);
        rightlistView = (ListView) view.findViewById(R.id.rightListView);
    }

    /**
     * An empty or null response returns early and leaves the previous data, IDs and listeners in
     * place.
     */
    public void insertData(List<CategoryItem> response, long categoryId, long childId) {


        if(response==null||response.size()==0){
            return;
        }
        data = response;
        // These IDs are the committed selection that resetView restores on hide.
        leftSelectID = categoryId;
        rightSelectID = childId;

        leftAdapter.setUserMatchID(categoryId);
        rightAdapter.setUserMatchID(childId);

        leftAdapter.setContents(data);
        // The right list shows the children of the category whose index matches categoryId.
        rightAdapter.setContents(data.get(leftAdapter.getSelectItemIndex()).getChildren());

        leftlistView.setAdapter(leftAdapter);
        rightlistView.setAdapter(rightAdapter);

        //left listener
        leftlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 stands for all types: both IDs go to 0, both titles to the generic type
                // label, and the choice is committed at once.
                if (position == 0) {//所有类型

                    leftSelectID = 0;
                    rightSelectID = 0;
                    currentSelectID=0;
                    categoryTitle="类型";
                    childTitle="类型";
                    getAnchorView().hidePopup();
                    postinfo();

                } else {
                    CategoryItem item = leftAdapter.getItem(position);
                    currentSelectID = item.getId();
                    currentSelectTitle = item.getName();
                    leftAdapter.setUserMatchID(currentSelectID);

                    // position is also the data index, so tapping left row 3 shows data.get(3)'s
                    // children.
                    switchRightData(position);
                    updateView();
                }
            }
        });

        //right listener
        rightlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CategoryItemChild itemChild = rightAdapter.getItem(position);
                rightSelectID = itemChild.getId();
                rightAdapter.setUserMatchID(rightSelectID);

                // Picking a child commits the category whose children are shown together with
                // that child.
                CategoryItem shown = leftAdapter.getItem(leftAdapter.getSelectItemIndex());
                leftSelectID = shown.getId();
                categoryTitle=shown.getName();
                childTitle=itemChild.getName();
                // Invalidated rather than changed, so the list rebuilds its rows with the new
                // highlight.
                rightAdapter.notifyDataSetInvalidated();
                getAnchorView().hidePopup();

                postinfo();
            }
        });
    }

    /**
     * leftSelectID, rightSelectID and both titles must be set first, as both commit paths do
     * before calling this.
     */
    protected void postinfo(){
        if(getListener()!=null){
            getListener().typeSelectCallBack(leftSelectID,rightSelectID,categoryTitle,childTitle);
        }
    }

    /**
     * With i 0 the child highlight is set to 0; for any other row it is -1, so a freshly browsed
     * category starts with its children unmarked, for example the children of data[2] with match
     * id -1.
     */
    private void switchRightData(int i){
        rightAdapter.setContents(data.get(i).getChildren());
        if(i==0){
            rightAdapter.setUserMatchID(0);
        }else{
            rightAdapter.setUserMatchID(-1);
        }
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * The left highlight has already been changed through setUserMatchID, so both lists need
     * redrawing.
     */
    public void updateView() {
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    public SelectAnimView getAnchorView() {
        return anchorView;
    }

    public void setAnchorView(SelectAnimView anchorView) {
        this.anchorView = anchorView;
        if (this.anchorView != null) {
            this.anchorView.setListener(this);
        }
    }

    /**
     * Example: committed category 5 with child 12, user browses another category and dismisses.
     * This restores match IDs 5 and 12, then reloads the right list with the children of whichever
     * index the left adapter now reports as selected.
     */
    protected void resetView(){
        if (leftAdapter == null || rightAdapter == null||data==null){
            return;
        }
        leftAdapter.setUserMatchID(leftSelectID);
        rightAdapter.setUserMatchID(rightSelectID);
        int i = leftAdapter.getSelectItemIndex();
        // The reported index is used only when it falls inside data; otherwise the right list and
        // the redraw are skipped.
        if(i<data.size()){
            rightAdapter.setContents(data.get(i).getChildren());
            updateView();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        // Any browsing that was not committed is discarded each time the popup closes.
        resetView();
    }

    /**
     * Clears the committed selection to all types, rebuilds the lists from it and reports it,
     * which is the same result as tapping left row 0 but without closing the popup.
     */
    public void resetAllSelect(){
        leftSelectID = 0;
        rightSelectID = 0;
        currentSelectID=0;
        categoryTitle="类型";
        childTitle="类型";
        resetView();
        postinfo();
    }
}
