/*
 * Shows destinations grouped by travel distance as one flat list of three row kinds: a header for
 * each group, district cells, and a "more" footer. configData copies the destinations into
 * originalData and calls updateView. updateView flattens them into headers, districts and footers,
 * passes that list to setContents and notifies the list. getItemViewType picks the row kind by the
 * element's class, and getView builds each kind with its own holder. Tapping a footer records its
 * group index in ids and rebuilds the list, so that group then shows all its districts.
 */
package com.bradalor.weekend.week.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradalor.weekend.R;
import com.bradalor.weekend.adapter.base.AbstractListAdapter;
import com.bradalor.weekend.model.v2.Destination;
import com.bradalor.weekend.model.v2.District;
import com.bradalor.weekend.model.v2.DistrictFooter;
import com.bradalor.weekend.model.v2.DistrictHeader;
import com.bradalor.weekend.model.v2.Highlight;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.ImageSlogan;
import com.bradalor.weekend.view.AutoBreakLineViewGroup;
import com.bradalor.weekend.view.imageview.RatioImageView;
import com.bradalor.weekend.week.FilterActivity_;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DestinationListAdapter extends AbstractListAdapter<Object> {

    /**
     * How many districts a group shows until its "more" footer is tapped.
     */
    public static final int max_load_item_count = 3;

    /**
     * View type ids must stay within 0 to getViewTypeCount()-1, which is why getViewTypeCount
     * returns 3.
     */
    private static final int ItemTypeHeader = 0;
    private static final int ItemTypeCell = 1;
    private static final int ItemTypeMore = 2;
    /**
     * Rounds district images, with the radius taken from the default_image_round_size dimension.
     */
    private RoundedBitmapDisplayer mDisplayer;

    /**
     * Grouped source data, kept so updateView can rebuild the flat list after each expand.
     */
    private List<Destination> originalData = new ArrayList<Destination>();
    /**
     * Indexes of the groups whose footer was tapped. configData does not clear it, so after new
     * data the same group positions stay expanded.
     */
    public HashSet<Integer> ids;

    public DestinationListAdapter(Context context, List<Object> content) {
		super(context, content);
		mDisplayer = new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.default_image_round_size));
        ids = new HashSet<Integer>();
	}

	@Override
	public int getItemViewType(int position) {
		Object object = getItem(position);
		// Any element that is neither a header nor a footer counts as a cell and is later cast to
		// District.
		return object instanceof DistrictHeader ? ItemTypeHeader : (object instanceof DistrictFooter ? ItemTypeMore : ItemTypeCell);
	}

	static class HeaderViewHolder {
        TextView titleView;
	}

    static class FooterViewHolder {
        View footView;
    }

    static class CellViewHolder {
        TextView titleView,detailView;
        RatioImageView imageView;
        AutoBreakLineViewGroup tagGroup;
        LinearLayout tagGroupLl;
    }

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		int viewtype = getItemViewType(position);
		switch (viewtype) {
		case ItemTypeHeader: {
            HeaderViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new HeaderViewHolder();
				convertView = mInflater.inflate(R.layout.layout_destination_item_header, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}else{
                viewHolder = (HeaderViewHolder) convertView.getTag();
			}

            DistrictHeader item = (DistrictHeader) object;
            String title;
            // distance_level -1 labels the popular group. Levels 0, 1 and 2 label the 1-2, 2-3 and
            // 3-4 hour bands, and any other value, e.g. 3 or -2, gets the four-hours-plus label.
            switch (item.distance_level) {
                case -1:
                    title = "热门目的地";
                    break;
                case 0:
                    title = "1-2小时车程";
                    break;
                case 1:
                    title = "2-3小时车程";
                    break;
                case 2:
                    title = "3-4小时车程";
                    break;
                default:
                    title = "4小时以上车程";
                    break;
            }
            viewHolder.titleView.setText(title);
            break;
		}
		case ItemTypeMore: {
            FooterViewHolder footerViewHolder;
            if (convertView == null) {
                footerViewHolder = new FooterViewHolder();
                convertView = mInflater.inflate(R.layout.layout_district_item_footer, null);
                // The inflated root itself is the click target.
                footerViewHolder.footView = convertView;
                convertView.setTag(footerViewHolder);
            }else{
                footerViewHolder = (FooterViewHolder) convertView.getTag();
            }
            final DistrictFooter footer = (DistrictFooter) object;
            // The listener is set again on each bind, so a reused footer expands the group it
            // shows now.
            footerViewHolder.footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ids.add(footer.footerIndex);
                    // The list is rebuilt from originalData rather than edited in place, which
                    // keeps footer indexes tied to group positions.
                    updateView();
                    MobclickAgent.onEvent(mContext, "clicked_district_more_button");
                }
            });
            break;
		}
		case ItemTypeCell: {
            CellViewHolder cellViewHolder;
			if (convertView == null) {
                cellViewHolder = new CellViewHolder();
				convertView = mInflater.inflate(R.layout.layout_district_item, null);
                cellViewHolder.titleView = (TextView) convertView.findViewById(R.id.titleView);
                cellViewHolder.detailView = (TextView) convertView.findViewById(R.id.detailView);
                cellViewHolder.imageView = (RatioImageView) convertView.findViewById(R.id.item_image);
                cellViewHolder.tagGroupLl = (LinearLayout) convertView.findViewById(R.id.tagGroupLl);
                cellViewHolder.tagGroup = (AutoBreakLineViewGroup) convertView.findViewById(R.id.tagGroup);
                convertView.setTag(cellViewHolder);
            }else{
                cellViewHolder = (CellViewHolder) convertView.getTag();
            }

            final District item = (District) object;
            cellViewHolder.titleView.setText(item.getName());
            cellViewHolder.detailView.setText(String.format("%d个玩法", item.getActivities_count()));

            ImageLoaderUtils.displayPic(ImageSlogan.LIST_District_ITEM_IMG(item.getPhoto_url()), cellViewHolder.imageView,true,true,mDisplayer);

            // Clears the tags left by the previous district, because cell views are reused.
            cellViewHolder.tagGroup.removeAllViews();
            // Width 0 with weight 1 makes the tag group take the remaining space in its
            // LinearLayout parent.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            cellViewHolder.tagGroup.setLayoutParams(lp);
            cellViewHolder.tagGroup.setVisibility(View.GONE);
            if (item.getHighlights() != null && item.getHighlights().size() > 0) {
                int length = item.getHighlights().size();
                for (int index = 0; index < length; index++) {

                    final Highlight tag = item.getHighlights().get(index);
                    TextView tagView = (TextView) mInflater.inflate(R.layout.layout_destination_tag_view, null);
                    tagView.setTag(tag);
                    tagView.setText(tag.getName());

                    // Opens the filter screen for this district, narrowed to the tapped highlight,
                    // and logs an analytics event.
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FilterActivity_.intent(mContext).title(item.getName()).filterTitle(tag.getName()).district_id(item.getId()).district_highlight_id(tag.getId()).start();
                            MobclickAgent.onEvent(mContext, "clicked_district_tag");
                        }
                    });

                    // After removeAllViews the loop index equals the child count, so the tags are
                    // appended in order.
                    cellViewHolder.tagGroup.addViewInLayout(tagView, index, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                cellViewHolder.tagGroup.setVisibility(View.VISIBLE);
            }else{
                cellViewHolder.tagGroup.setVisibility(View.GONE);
            }
			break;
		}
		}
		return convertView;
	}

    private void updateView(){
        List<Object> datas = new ArrayList<Object>();
        // step is the group's position in originalData and also counts groups without districts,
        // so footer indexes match what ids stores.
        int step = 0;
        for (Destination item:originalData){
            // Every group gets a header, even when its district list is null or empty.
            DistrictHeader header = new DistrictHeader();
            header.distance_level = item.distance_level;
            datas.add(header);
            if(item.districts != null && item.districts.size() > 0){
                // collapse groups to 3 entries until their "more" footer was tapped
                boolean hasMore = item.districts.size() > max_load_item_count && !ids.contains(step);
                // Example: a group at index 0 with 5 districts and no tap gives a header, 3
                // districts and footer(0). After the tap, ids holds 0 and the next rebuild lists
                // all 5.
                if (hasMore) {
                    for (int count = 0; count < max_load_item_count; count++) {
                        datas.add(item.districts.get(count));
                    }
                    DistrictFooter footer = new DistrictFooter();
                    footer.footerIndex = step;
                    datas.add(footer);
                }else {
                    // Groups of 3 or fewer districts, and expanded groups, get no footer.
                    datas.addAll(item.districts);
                }
            }
            step++;
        }

        setContents(datas);
        notifyDataSetChanged();
    }

    /**
     * Copies response into originalData, so later changes to the caller's list do not show until
     * configData runs again.
     */
    public void configData(List<Destination> response){

        originalData.clear();
        originalData.addAll(response);

        updateView();
    }
}
