/*
 * Holds the full detail of one activity as Gson maps it from JSON: each field's @SerializedName
 * gives the snake_case key it is read from, and @Expose marks it for a Gson built to honour that
 * annotation. Most of the data is flat strings and numbers reached through getter and setter
 * pairs. Nested records come as PoiItem, Experience, Product and lists of album, content, tag,
 * category and related ActivityItem objects. Dates, prices and levels stay as raw strings, so
 * callers parse them themselves. The class declares Parcelable but takes no part in moving related
 * activities, which travel as ActivityItem parcels.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalor.weekend.model.v2.Product;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityDetailInfo implements Parcelable {

	/**
	 * Timestamp kept as the raw JSON string; no date parsing happens in this class, so format
	 * checks fall to the caller.
	 */
	@Expose
	@SerializedName("updated_at")
	private String updated_at;

	/**
	 * Prices are strings, so a value such as "128.5" or a non-numeric label survives unchanged;
	 * ActivityItem.getFloatPrice shows one way callers turn price_from into a number.
	 */
	@Expose
	@SerializedName("price_to")
	private String price_to;

	/**
	 * Numeric ids are primitive longs, so a key missing from the JSON leaves 0 rather than null;
	 * treat 0 as "no POI" only if the backend never sends 0 as a real id.
	 */
	@Expose
	@SerializedName("poi_id")
	private long poi_id;

	@Expose
	@SerializedName("price_from")
	private String price_from;

	@Expose
	@SerializedName("list_price")
	private String list_price;

	/**
	 * Nested object mapped by Gson into a PoiItem; it stays null when the JSON has no "poi" key or
	 * sends null.
	 */
	@Expose
	@SerializedName("poi")
	private PoiItem poi;

    @Expose
    @SerializedName("featured_begin_date")
    private String featured_begin_date;

    @Expose
    @SerializedName("featured_end_date")
    private String featured_end_date;

    /**
     * Kept as an opaque string; nothing here interprets it, so any flag meaning lives in the code
     * that reads it.
     */
    @Expose
    @SerializedName("customize_featured")
    private String customize_featured;

    @Expose
    @SerializedName("vendor_type")
    private String vendor_type;

    @Expose
    @SerializedName("vendor_product_type")
    private String vendor_product_type;

    @Expose
    @SerializedName("vendor_product_id")
    private String vendor_product_id;

	/**
	 * Like poi_id, a missing key leaves 0 here, not null.
	 */
	@Expose
	@SerializedName("city_id")
	private long city_id;

	@Expose
	@SerializedName("created_at")
	private String created_at;

	@Expose
	@SerializedName("photo_url")
	private String photo_url;

	@Expose
	@SerializedName("telephone")
	private String telephone;

	/**
	 * Primitive long, so an absent count reads as 0.
	 */
	@Expose
	@SerializedName("favorites_count")
	private long favorites_count;

	@Expose
	@SerializedName("id")
	private long id;

	@Expose
	@SerializedName("user_id")
	private long user_id;

    @Expose
    @SerializedName("activity_begin_date")
    private String activity_begin_date;

    @Expose
    @SerializedName("activity_end_date")
    private String activity_end_date;

    @Expose
    @SerializedName("activity_date_memo")
    private String activity_date_memo;

    /**
     * Both levels are Strings in this detail model, while ActivityItem maps the same keys to int;
     * code that copies between the two must convert.
     */
    @Expose
    @SerializedName("featured_level")
    private String featured_level;

    @Expose
    @SerializedName("activity_level")
    private String activity_level;

    /**
     * Product comes from the v2 model package, unlike the other nested types here; a missing
     * "products" key leaves the list null, not empty.
     */
    @Expose
    @SerializedName("products")
    private List<Product> products;

    /**
     * "experience" (one object) and "experiences" (a list) are separate JSON keys and are filled
     * independently; either, both or neither may be present.
     */
    @Expose
    @SerializedName("experience")
    private Experience experience;

    @Expose
    @SerializedName("experiences")
    private List<Experience>  experiences;

    /**
     * JSON key "related_activities" is mapped to a camelCase field; each entry is a full
     * ActivityItem, so those items can be parceled on their own.
     */
    @Expose
    @SerializedName("related_activities")
    private List<ActivityItem>  relatedActivities;

    /**
     * Public and without accessors, so callers read and write it directly.
     */
    @Expose
    @SerializedName("more_poi_hotels_url")
    public String more_poi_hotels_url;

    @Expose
    @SerializedName("title")
	private String title;

    @Expose
    @SerializedName("ctrip_product_url")
    private String ctrip_product_url;


    /**
     * Like every list field in this class, null when the key is absent; check for null before
     * iterating.
     */
    @Expose
    @SerializedName("albums")
    private List<AlbumItem> albums;

	@Expose
	@SerializedName("contents")
	private List<ActivityItemContent> contents;

    @Expose
    @SerializedName("tags")
    private List<TagItem> tags;

    @Expose
    @SerializedName("categories")
    private List<CategoryItem> categories;

    /**
     * JSON key "promotion_title" maps to camelCase promotionTitle, the same pattern as
     * promotionText below.
     */
    @Expose
    @SerializedName("promotion_title")
    private String promotionTitle;

    @Expose
    @SerializedName("promotion_text")
    private String promotionText;

    /**
     * Returns the stored array itself, so writes into the returned array change this object's
     * highlights.
     */
    public String[] getHighlights() {
        return highlights;
    }

    public void setHighlights(String[] highlights) {
        this.highlights = highlights;
    }

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Plain JSON array of strings, unlike ActivityItem, whose highlights are a list of Highlight
     * objects; absent means null.
     */
    @Expose
    @SerializedName("highlights")
    private String highlights[];

	/**
	 * 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getPoi_id() {
		return poi_id;
	}

	public void setPoi_id(long poi_id) {
		this.poi_id = poi_id;
	}

	public long getCity_id() {
		return city_id;
	}

	public void setCity_id(long city_id) {
		this.city_id = city_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

    public String getVendor_type() {
        return vendor_type;
    }

    public void setVendor_type(String vendor_type) {
        this.vendor_type = vendor_type;
    }

    public String getVendor_product_type() {
        return vendor_product_type;
    }

    public void setVendor_product_type(String vendor_product_type) {
        this.vendor_product_type = vendor_product_type;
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

    public String getActivity_level() {
        return activity_level;
    }

    public void setActivity_level(String activity_level) {
        this.activity_level = activity_level;
    }

    public String getFeatured_begin_date() {
        return featured_begin_date;
    }

    public void setFeatured_begin_date(String featured_begin_date) {
        this.featured_begin_date = featured_begin_date;
    }

    public String getFeatured_end_date() {
        return featured_end_date;
    }

    public void setFeatured_end_date(String featured_end_date) {
        this.featured_end_date = featured_end_date;
    }

    public String getFeatured_level() {
        return featured_level;
    }

    public void setFeatured_level(String featured_level) {
        this.featured_level = featured_level;
    }

    public String getCustomize_featured() {
        return customize_featured;
    }

    public void setCustomize_featured(String customize_featured) {
        this.customize_featured = customize_featured;
    }

    public String getActivity_date_memo() {
        return activity_date_memo;
    }

    public void setActivity_date_memo(String activity_date_memo) {
        this.activity_date_memo = activity_date_memo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getFavorites_count() {
		return favorites_count;
	}

	public void setFavorites_count(long favorites_count) {
		this.favorites_count = favorites_count;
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

    public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

    /**
     * published_at is declared further down, below these accessors; field order does not affect
     * Gson mapping.
     */
    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    @Expose
    @SerializedName("published_at")
    private String published_at;

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

        public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

	/**
	 * Returns the live list, so adding or removing entries through it changes this object's
	 * contents.
	 */
	public List<ActivityItemContent> getContents() {
		return contents;
	}

	public void setContents(List<ActivityItemContent> contents) {
		this.contents = contents;
	}

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    /**
     * May be null when the response carried no POI.
     */
    public PoiItem getPoi() {
		return poi;
	}

	public void setPoi(PoiItem poi) {
		this.poi = poi;
	}

    public Experience getExperience() {
        return experience;
    }

    public void setExperience(Experience experience) {
        this.experience = experience;
    }

    public String getVendor_product_id() {
        return vendor_product_id;
    }

    public void setVendor_product_id(String vendor_product_id) {
        this.vendor_product_id = vendor_product_id;
    }

    public List<Experience> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<Experience> experiences) {
        this.experiences = experiences;
    }

    public List<ActivityItem> getRelatedActivities() {
        return relatedActivities;
    }

    public void setRelatedActivities(List<ActivityItem> relatedActivities) {
        this.relatedActivities = relatedActivities;
    }

    public String getCtrip_product_url() {
        return ctrip_product_url;
    }

    public void setCtrip_product_url(String ctrip_product_url) {
        this.ctrip_product_url = ctrip_product_url;
    }

    public List<AlbumItem> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
    }


    /**
     * Live list of v2 Product entries; null when the JSON omitted "products".
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }
}
