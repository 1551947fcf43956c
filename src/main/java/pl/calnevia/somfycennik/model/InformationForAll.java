/*
 * Holds one content item for a scrolling list: text, pricing, promotion, card and form fields,
 * plus ids, images and extras, all filled through setters. A few getters do more than return a
 * field. getDescription parses the stored HTML into styled text, and getShortDescription cuts that
 * plain text to a fixed length. getExtras loads extras from the app database on first use, and the
 * bonus getters return "0" in place of null.
 */
package pl.calnevia.somfycennik.model;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pl.calnevia.somfycennik.ScrollItem;
import pl.calnevia.somfycennik.application.AppsCube;
import pl.calnevia.somfycennik.db_model.Extra;

public class InformationForAll extends ScrollItem {
	private int		id;
	private String	title;
	private String	description;
	private String	tags;
	private String	mainImage;
	private String	price;
	private String	phone;
	private String	web;

	private String	promoValuePrice;
	private String	promoPremium;
	private String	promoRecommended;

	private String	codetype;
	private int		datestart;
	private int		dateend;
	private int		cid;

	/**
	 * Stored as strings. Their getters report "0" when unset, so callers never receive null for
	 * these two.
	 */
	private String	bonusGotEye;
	private String	bonusRequiredEye;

	private String	cardAddress;
	private String	cardMainImage;
	private String	cardCodetype;
	private String	cardDescription;
	private String	cardPhone;
	private String	cardWeb;
	private String	cardPercent;
	private String	cardTitle;

	private String	formParameter;
	private String	formSurename;
	private String	formDescription;
	private String	formtermsLink;
	private String	formName;
	private String	formTerms;
	private String	formMail;
	private String	formNumber;
	private String	formPhone;

	/**
	 * global_id, not id, is the key used for database extras and for the shop link.
	 */
	private int		moduleId;
	private int		type;
	private int		version;
	private int		was_read;
	private int		global_id;

	/**
	 * Raw JSON extras, held apart from the extra list below. Setting it does not change that list.
	 */
	private JSONArray tempExtra = new JSONArray();
	
	/**
	 * Starts empty and is filled lazily by getExtras.
	 */
	private List<Extra> extra = new ArrayList<Extra>();
	private ArrayList<Image> images = new ArrayList<InformationForAll.Image>();

	public String getBonusGotEye() {
		return bonusGotEye == null ? "0" : bonusGotEye;
	}

	public String getBonusRequiredEye() {
		return bonusRequiredEye == null ? "0" : bonusRequiredEye;
	}

	public String getCardAddress() {
		return cardAddress;
	}

	public String getCardCodetype() {
		return cardCodetype;
	}

	public String getCardDescription() {
		return cardDescription;
	}

	public String getCardMainImage() {
		return cardMainImage;
	}

	public String getCardPercent() {
		return cardPercent;
	}

	public String getCardPhone() {
		return cardPhone;
	}

	public String getCardTitle() {
		return cardTitle;
	}

	public String getCardWeb() {
		return cardWeb;
	}

	public int getCid() {
		return cid;
	}

	public String getCodetype() {
		return codetype;
	}

	public int getDateend() {
		return dateend;
	}

	public int getDatestart() {
		return datestart;
	}

	/**
	 * A null description yields empty styled text rather than null, so getShortDescription always
	 * has text to call toString on.
	 */
	public Spanned getDescription() {
		if(description != null)
			return Html.fromHtml(description);
		else
			return Html.fromHtml("");
	}
	public String getDescriptionString (){
		return description;
	}

	/**
	 * Queries by global_id whenever the cached list is empty, so an item with no extras repeats
	 * the query on each call. The cached list itself is returned, not a copy.
	 */
	public List<Extra> getExtras() {
		if(extra.size() == 0)
			extra = AppsCube.getInstance().getAppsCubeManager().getdDatabase().getExtraForInformation(global_id);
		return extra;
	}

	public String getFormDescription() {
		return formDescription;
	}

	public String getFormMail() {
		return formMail;
	}

	public String getFormName() {
		return formName;
	}

	public String getFormNumber() {
		return formNumber;
	}

	public String getFormParameter() {
		return formParameter;
	}

	public String getFormPhone() {
		return formPhone;
	}

	public String getFormSurename() {
		return formSurename;
	}

	public String getFormTerms() {
		return formTerms;
	}

	public String getFormtermsLink() {
		return formtermsLink;
	}
	public int getGlobal_id() {
		return global_id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this item.
	 */
	public ArrayList<Image> getImages() {
		return this.images;
	}

	public String getMainImage() {
		return mainImage;
	}

	public int getModuleId() {
		return moduleId;
	}


	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getPromoPremium() {
		return promoPremium;
	}

	public String getPromoRecommended() {
		return promoRecommended;
	}

	public String getPromoValuePrice() {
		return promoValuePrice;
	}

	/**
	 * Builds the item's shop address from the current app's slug followed by global_id.
	 */
	public String getShopUrl(){
		String app_slug = AppsCube.getInstance().getAppInfo().getAppSlug();
		return "http://www.m.appshop.example/" + app_slug  + "/content/" + global_id;
	}

	/**
	 * Uses a 22-character cut.
	 */
	public String getShortDescription() {
		return getShortDescription(22);
	}

	/**
	 * Works on the HTML-stripped, trimmed text. For example, "<b>Hello</b>" with length 3 gives
	 * "Hel", and text no longer than length comes back whole.
	 */
	public String getShortDescription(int length) {
		String toReturn = getDescription().toString().trim();
		if (toReturn.length() > length) {
			toReturn = toReturn.substring(0, length);
		}
		return toReturn;
	}

	public String getTags() {
		return tags;
	}

	public JSONArray getTempExtra() {
		return tempExtra;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	public int getWas_read() {
		return was_read;
	}

	public String getWeb() {
		return web;
	}

	public void setBonusGotEye(String bonusGotEye) {
		this.bonusGotEye = bonusGotEye;
	}

	public void setBonusRequiredEye(String bonusRequiredEye) {
		this.bonusRequiredEye = bonusRequiredEye;
	}

	public void setCardAddress(String cardAddress) {
		this.cardAddress = cardAddress;
	}

	public void setCardCodetype(String cardCodetype) {
		this.cardCodetype = cardCodetype;
	}

	public void setCardDescription(String cardDescription) {
		this.cardDescription = cardDescription;
	}

	public void setCardMainImage(String cardMainImage) {
		this.cardMainImage = cardMainImage;
	}

	public void setCardPercent(String cardPercent) {
		this.cardPercent = cardPercent;
	}

	public void setCardPhone(String cardPhone) {
		this.cardPhone = cardPhone;
	}

	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}

	public void setCardWeb(String cardWeb) {
		this.cardWeb = cardWeb;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}

	public void setDateend(int dateend) {
		this.dateend = dateend;
	}

	public void setDatestart(int datestart) {
		this.datestart = datestart;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFormDescription(String formDescription) {
		this.formDescription = formDescription;
	}

	public void setFormMail(String formMail) {
		this.formMail = formMail;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
	}

	public void setFormParameter(String formParameter) {
		this.formParameter = formParameter;
	}

	public void setFormPhone(String formPhone) {
		this.formPhone = formPhone;
	}

	public void setFormSurename(String formSurename) {
		this.formSurename = formSurename;
	}

	public void setFormTerms(String formTerms) {
		this.formTerms = formTerms;
	}

	public void setFormtermsLink(String formtermsLink) {
		this.formtermsLink = formtermsLink;
	}

	public void setGlobal_id(int global_id) {
		this.global_id = global_id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * Keeps the caller's list without copying it.
	 */
	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPromoPremium(String promoPremium) {
		this.promoPremium = promoPremium;
	}

	public void setPromoRecommended(String promoRecommended) {
		this.promoRecommended = promoRecommended;
	}

	public void setPromoValuePrice(String promoValuePrice) {
		this.promoValuePrice = promoValuePrice;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Replaces the JSON array reference and leaves the extra list alone.
	 */
	public void setTempExtra(JSONArray extra) {
		this.tempExtra = extra;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setWas_read(int was_read) {
		this.was_read = was_read;
	}

	public void setWeb(String web) {
		this.web = web;
	}
	
	/**
	 * Plain holder with public fields and no getters.
	 */
	public static class Image {
		public boolean main;
		public String desc;
		public int id;
		public String src;
		public String thumb;
		public int position;
	}
}
