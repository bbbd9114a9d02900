/*
 * Holds one detail record that Gson fills from JSON, with each @SerializedName annotation binding
 * a field to a server key. Most getters and setters only pass fields through. A few derive values:
 * the *Value getters turn numeric strings into ints, getImageList and getTagList turn arrays of
 * objects into lists of strings, and isCollect turns the stored int flag into a boolean. Each
 * derived getter reads only its own field, so setters and getters may be called in any order.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SFCDetailInfoResp {
    @SerializedName("usetypename")
    private String useTypeName;
    @SerializedName("cartype")
    private String carType;
    @SerializedName("endAddress")
    private String endPointAddress;
    @SerializedName(value = "username")
    private String contactUsername;
    @SerializedName("tel")
    private String phone;
    @SerializedName(value = "endaddr")
    private String endPoint;
    /**
     * Without an annotation, Gson matches this field by its own name, so renaming the field
     * changes the JSON key it reads.
     */
    private String note;
    @SerializedName("carseat")
    private String carSeatCount;
    private String title;

    /**
     * Stored as a raw JsonArray, not a typed list. getImageList walks it element by element and
     * keeps only objects that carry a non-null "picpath".
     */
    @SerializedName("piclsit")
    private JsonArray images;
    @SerializedName("missiontime")
    private String missionTime;
    @SerializedName("his")
    private String deadlineClock;
    @SerializedName("typename")
    private String typeName;
    @SerializedName("startAdress")
    private String startPointAddress;
    @SerializedName("startaddr")
    private String startPoint;
    @SerializedName("accessaddr")
    private String accessPoint;
    @SerializedName("cartypename")
    private String carTypeName;

    /**
     * Also a raw JsonArray; getTagList reads the "typename" member of each object in it.
     */
    @SerializedName("tagarr")
    private JsonArray tags;

    @SerializedName("pubdate")
    private String publishTime;

    @SerializedName("number")
    private String numberOfPerson;
    /**
     * Stored as an int. When the key is absent it stays 0, which isCollect reports as false.
     */
    @SerializedName("iscollect")
    private int isCollect;
    @SerializedName("userid")
    private String userId;

    @SerializedName("onclick")
    private String browseCount;

    @SerializedName("missiontype")
    private String missionType;

    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("ymd")
    private String deadlineDate;
    @SerializedName("usetype")
    private String useType;

    public String getAccessPoint() {
        return accessPoint;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCarSeatCount() {
        return carSeatCount;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    /**
     * Returns 0 when carType is null or empty, and otherwise parses it as a base-10 int, so "3"
     * gives 3. A non-numeric value such as "3a" makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getCarTypeValue() {
        if (TextUtils.isEmpty(carType))
            return 0;
        return Integer.parseInt(carType);
    }

    public String getContactUsername() {
        return contactUsername;
    }

    public String getDeadlineClock() {
        return deadlineClock;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getEndPointAddress() {
        return endPointAddress;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null, not an empty list, when the array is absent or has no elements. A non-empty
     * array whose elements are all skipped gives an empty list instead, so callers must handle
     * both. For example, [{"picpath":"a.jpg"}, "x", {"picpath":null}, {}] yields ["a.jpg"].
     */
    public List<String> getImageList() {
        if(images == null || images.isJsonNull() || images.size() == 0)
            return null;
        List<String> result = new ArrayList<>();
        for(JsonElement image : images){
            // Skips anything that is not a JSON object, including bare strings and nested arrays,
            // rather than failing on it.
            if(image == null || image.isJsonNull() || !image.isJsonObject())
                continue;
            JsonObject imageObj = image.getAsJsonObject();
            if(!imageObj.has("picpath"))
                continue;
            JsonElement imageUrlElem = imageObj.get("picpath");
            if(imageUrlElem == null || imageUrlElem.isJsonNull())
                continue;
            // getAsString converts a number or boolean picpath to its text form. A picpath that is
            // itself an object makes Gson throw, and the loop does not catch it.
            result.add(imageUrlElem.getAsString());
        }
        return result;
    }

    /**
     * Returns the stored array itself, so changes made through this reference show up in later
     * getImageList calls.
     */
    public JsonElement getImages() {
        return images;
    }

    public String getMissionTime() {
        return missionTime;
    }

    public String getMissionType() {
        return missionType;
    }

    public String getNote() {
        return note;
    }

    public String getNumberOfPerson() {
        return numberOfPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getStartPointAddress() {
        return startPointAddress;
    }

    /**
     * Follows the same rules as getImageList, but reads "typename". An absent or empty array gives
     * null, while an array with no usable objects gives an empty list. For example,
     * [{"typename":"A"}, {"id":1}] yields ["A"].
     */
    public List<String> getTagList() {
        if(tags == null || tags.isJsonNull() || tags.size() == 0)
            return null;
        List<String> result = new ArrayList<>();
        for(JsonElement tag : tags){
            if(tag == null || tag.isJsonNull() || !tag.isJsonObject())
                continue;
            JsonObject tagObj = tag.getAsJsonObject();
            if(!tagObj.has("typename"))
                continue;
            JsonElement tagName = tagObj.get("typename");
            if(tagName == null || tagName.isJsonNull())
                continue;
            // Tags keep array order, and duplicate names are kept as they appear.
            result.add(tagName.getAsString());
        }
        return result;
    }

    public JsonArray getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Parses type the same way getCarTypeValue parses carType: 0 for null or empty, and
     * NumberFormatException for text that is not a base-10 int.
     */
    public int getTypeValue() {
        if (TextUtils.isEmpty(type))
            return 0;
        return Integer.parseInt(type);
    }

    public String getUseType() {
        return useType;
    }

    public String getUseTypeName() {
        return useTypeName;
    }

    /**
     * Parses useType by the same rule: blank gives 0, and any other non-numeric text throws.
     */
    public int getUseTypeValue() {
        if (TextUtils.isEmpty(useType))
            return 0;
        return Integer.parseInt(useType);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only the value 1 counts as collected; 0, 2 and negative values all return false.
     */
    public boolean isCollect() {
        return isCollect == 1;
    }

    public void setAccessPoint(String accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public void setCarSeatCount(String carSeatCount) {
        this.carSeatCount = carSeatCount;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    /**
     * Stores true as 1 and false as 0 through setIsCollect, so a later isCollect returns the same
     * boolean.
     */
    public void setCollect(boolean collect) {
        setIsCollect(collect ? 1 : 0);
    }

    public void setContactUsername(String contactUsername) {
        this.contactUsername = contactUsername;
    }

    public void setDeadlineClock(String deadlineClock) {
        this.deadlineClock = deadlineClock;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setEndPointAddress(String endPointAddress) {
        this.endPointAddress = endPointAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Replaces the array that getImageList reads, and null makes getImageList return null.
     */
    public void setImages(JsonArray images) {
        this.images = images;
    }

    /**
     * Accepts any int, but only 1 makes isCollect return true.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setMissionTime(String missionTime) {
        this.missionTime = missionTime;
    }

    public void setMissionType(String missionType) {
        this.missionType = missionType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumberOfPerson(String numberOfPerson) {
        this.numberOfPerson = numberOfPerson;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setStartPointAddress(String startPointAddress) {
        this.startPointAddress = startPointAddress;
    }

    /**
     * Replaces the array that getTagList reads; null or an empty array makes getTagList return
     * null.
     */
    public void setTags(JsonArray tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public void setUseTypeName(String useTypeName) {
        this.useTypeName = useTypeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
