/*
 * Plain holder with one getter and one setter per field and no checks, so any field may be null. A
 * new Promo has id 0 and every text null, which is also what PromoController.selectPromoById
 * returns when no row matches, as PromoControllerTest checks.
 */
package model;

/**
 * A promo as the backend sends it and the "promos" table keeps it. The local fields hold the paths
 * of the saved copies of its images.
 */
public class Promo {
    /**
     * The backend's id; winners point to a promo by this value, and selectPromoById looks it up.
     */
    private int id;
    private String title;
    private String start;
    private String end;
    /**
     * SmsTest expects an empty shortcode to leave the send button in its failed state.
     */
    private String shortcode;
    private String price;
    private String description;
    /**
     * Compared with "ended" to choose between WinnerDetail and PromoDetail.
     */
    private String status;
    private String alias;
    private String thumbnailSmall;
    private String thumbnailBig;
    /**
     * Full URL of the picture; its fifth "/" part names the saved file.
     */
    private String image;
    /**
     * PromoAsyncTask never sets the two local thumbnail paths, so fetched promos keep them null.
     */
    private String localThumbnailSmall;
    private String localThumbnailBig;
    /**
     * A path in the app's images folder, set by PromoAsyncTask before any download, so it names
     * where the file goes whether or not the file exists yet.
     */
    private String localImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.thumbnailSmall = thumbnailSmall;
    }

    public String getThumbnailBig() {
        return thumbnailBig;
    }

    public void setThumbnailBig(String thumbnailBig) {
        this.thumbnailBig = thumbnailBig;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalThumbnailSmall() {
        return localThumbnailSmall;
    }

    public void setLocalThumbnailSmall(String localThumbnailSmall) {
        this.localThumbnailSmall = localThumbnailSmall;
    }

    public String getLocalThumbnailBig() {
        return localThumbnailBig;
    }

    public void setLocalThumbnailBig(String localThumbnailBig) {
        this.localThumbnailBig = localThumbnailBig;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }
}
