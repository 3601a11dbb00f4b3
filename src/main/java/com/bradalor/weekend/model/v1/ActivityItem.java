/*
 * Holds the summary of one activity as used in lists: Gson fills it from JSON through the
 * @SerializedName keys, and it can travel between Android components as a Parcelable.
 * writeToParcel writes a fixed subset of fields in a fixed order, and CREATOR reads them back in
 * that same order into a fresh instance. getFloatPrice turns the string price into a number for
 * sorting or comparison. Several accessor pairs (H5 url, hybrid url, begin and end date) are
 * aliases that read and write other fields, so both names share one value. isHeader is a local
 * display flag that is neither mapped from JSON nor parceled.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalor.weekend.model.v2.District;
import com.bradalor.weekend.model.v2.Highlight;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityItem implements Parcelable {
	@Expose
	@SerializedName("price_to")
	private String price_to;

	@Expose
	@SerializedName("price_from")
	private String price_from;

	@Expose
	@SerializedName("list_price")
	private String list_price;

    /**
     * Also read and written through getH5_url and setH5_url, which alias this field.
     */
    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Also reached through getHybrid_url and setHybrid_url; both names share this one value.
     */
    @Expose
    @SerializedName("display_state")
    private String display_state;

    @Expose
    @SerializedName("album")
    private AlbumItem album;

    @Expose
    @SerializedName("favorites_count")
    private long favorites_count;

	@Expose
	@SerializedName("city_id")
	private long city_id;

	@Expose
	@SerializedName("photo_url")
	private String photo_url;

	@Expose
	@SerializedName("id")
	private long id;

    /**
     * Shared with getBegin_date and setBegin_date, and the end date likewise with getEnd_date and
     * setEnd_date.
     */
    @Expose
    @SerializedName("activity_begin_date")
    private String activity_begin_date;

    @Expose
    @SerializedName("activity_end_date")
    private String activity_end_date;

    /**
     * Held as int here, so the JSON value must be numeric; the detail model keeps the same key as
     * a String.
     */
    @Expose
    @SerializedName("activity_level")
    private int activity_level;

    @Expose
    @SerializedName("featured_level")
    private int featured_level;

	@Expose
	@SerializedName("poi")
	private PoiItem poi;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("districts")
    private List<District> districts;

    @Expose
    @SerializedName("highlights")
    private List<Highlight> highlights;

    @Expose
    @SerializedName("featured")
    private boolean featured;

    /**
     * The Java name differs from the JSON key "district_and_inspirations"; renaming the field is
     * safe, but changing the annotation breaks the mapping.
     */
    @Expose
    @SerializedName("district_and_inspirations")
    private List<Category> categories;

    @Expose
    @SerializedName("more_district_products_url")
    public String more_district_products_url;

    private boolean isHeader = false;

    /**
     * Parses price_from for numeric use. A non-numeric string such as "free" gives 0, and so does
     * "" (NumberFormatException) or a missing price_from. Example: "128.5" gives 128.5f.
     */
    public float getFloatPrice() {
		// Starts at 0 so a null or unparseable price_from falls through to 0; Float.valueOf
		// accepts "NaN", which comes back as NaN rather than 0.
		float price = 0;
		try {
			if (getPrice_from() != null)
				price = Float.valueOf(getPrice_from());
		} catch (NumberFormatException e) {

		}
		return price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is a contract with CREATOR.createFromParcel: id, title, favorites_count,
		// photo_url, city_id, the three prices, both dates, state, display_state, then poi;
		// inserting or reordering a write without the matching read shifts every later value.
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeLong(favorites_count);
		dest.writeString(photo_url);
		dest.writeLong(city_id);
		dest.writeString(price_from);
		dest.writeString(price_to);
        dest.writeString(list_price);
        dest.writeString(getActivity_begin_date());
        dest.writeString(getActivity_end_date());
        dest.writeString(getState());
        dest.writeString(getDisplay_state());
        // The flag is passed on to PoiItem's own writeToParcel.
        dest.writeParcelable(poi,PARCELABLE_WRITE_RETURN_VALUE);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Alias of the state field: setH5_url("x") makes getState() return "x" and the other way
     * round.
     */
    public String getH5_url() {
        return getState();
    }

    public void setH5_url(String h5_url) {
        setState(h5_url);
    }

    /**
     * Alias of display_state; there is no separate hybrid URL field in this class.
     */
    public String getHybrid_url() {
        return getDisplay_state();
    }

    public void setHybrid_url(String hybrid_url) {
        setDisplay_state(hybrid_url);
    }

    public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

    /**
     * Aliases of the activity begin and end date fields; both names read and write the same stored
     * value.
     */
    public String getBegin_date() {
        return getActivity_begin_date();
    }

    public void setBegin_date(String begin_date) {
        setActivity_begin_date(begin_date);
    }

    public String getEnd_date() {
        return getActivity_end_date();
    }

    public void setEnd_date(String end_date) {
        setActivity_end_date(end_date);
    }


    public long getFavorites_count() {
		return favorites_count;
	}

	public void setFavorites_count(long favorites_count) {
		this.favorites_count = favorites_count;
	}

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}

	public String getPrice_from() {
		return price_from;
	}

	public void setPrice_from(String price_from) {
		this.price_from = price_from;
	}

	public String getPrice_to() {
		return price_to;
	}

	public void setPrice_to(String price_to) {
		this.price_to = price_to;
	}

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public PoiItem getPoi() {
		return poi;
	}

	public void setPoi(PoiItem poi) {
		this.poi = poi;
	}

    public String getDisplay_state() {
        return display_state;
    }

    public void setDisplay_state(String display_state) {
        this.display_state = display_state;
    }

    public String getActivity_begin_date() {
        return activity_begin_date;
    }

    public void setActivity_begin_date(String activity_begin_date) {
        this.activity_begin_date = activity_begin_date;
    }

    public String getActivity_end_date() {
        return activity_end_date;
    }

    public void setActivity_end_date(String activity_end_date) {
        this.activity_end_date = activity_end_date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AlbumItem getAlbum() {
        return album;
    }

    public void setAlbum(AlbumItem album) {
        this.album = album;
    }

    public int getFeatured_level() {
        return featured_level;
    }

    public void setFeatured_level(int featured_level) {
        this.featured_level = featured_level;
    }

    public int getActivity_level() {
        return activity_level;
    }

    public void setActivity_level(int activity_level) {
        this.activity_level = activity_level;
    }

    /**
     * Local UI flag only; it does not survive Gson or parceling.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<Highlight> highlights) {
        this.highlights = highlights;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }
    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Rebuilds an item by reading in exactly the order writeToParcel wrote; only those fields are
     * restored, and the rest keep their Java defaults (null, 0, false).
     */
    public static final Creator<ActivityItem> CREATOR = new Creator<ActivityItem>() {
		@Override
		public ActivityItem createFromParcel(Parcel source) {
			ActivityItem activityItem = new ActivityItem();
			activityItem.id = source.readLong();
			activityItem.title = source.readString();
			activityItem.favorites_count = source.readLong();
			activityItem.photo_url = source.readString();
			activityItem.city_id = source.readLong();
			activityItem.price_from = source.readString();
			activityItem.price_to = source.readString();
            activityItem.list_price = source.readString();
            // Goes through the setters, which store into the same fields the direct assignments
            // above use.
            activityItem.setActivity_begin_date(source.readString());
            activityItem.setActivity_end_date(source.readString());
            activityItem.setState(source.readString());
            activityItem.setDisplay_state(source.readString());
            // readParcelable pairs with writeParcelable: a null poi was written as a null marker
            // and comes back null, and a non-null one is rebuilt through PoiItem's own creator,
            // found with PoiItem's class loader.
            activityItem.poi = source.readParcelable(PoiItem.class.getClassLoader());
			return activityItem;
		}

		@Override
		public ActivityItem[] newArray(int size) {
			// Required by Parcelable for typed arrays; the slots start null.
			return new ActivityItem[size];
		}
	};

}
