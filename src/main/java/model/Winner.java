/*
 * Plain holder for one winner, with unchecked getters and setters.
 */
package model;

/**
 * A winner of an ended promo, as the backend sends it and the "winners" table keeps it.
 */
public class Winner {
    private int id;
    /**
     * Backend id of the promo the winner belongs to, copied from the enclosing promo by
     * PromoAsyncTask; selectWinnersById filters on it.
     */
    private int promoId;
    private String name;
    private String ci;
    private String image;
    /**
     * PromoAsyncTask never sets it, so fetched winners keep it null.
     */
    private String localImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }
}
