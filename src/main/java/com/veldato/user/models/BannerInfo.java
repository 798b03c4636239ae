package com.veldato.user.models;

/**
 * Home screen banner.
 */
public class BannerInfo {

	public String aBannerId = "";
	public String aBannerImg = "";
	public String aBannerDesc = "";
	public String aBannerRedirectUrl = "";

	public String getBannerId() {
		return aBannerId;
	}

	public void setBannerId(String bannerId) {
		this.aBannerId = bannerId;
	}

	public String getBannerImg() {
		return aBannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.aBannerImg = bannerImg;
	}

	public String getBannerDesc() {
		return aBannerDesc;
	}

	public void setBannerDesc(String bannerDesc) {
		this.aBannerDesc = bannerDesc;
	}

	public String getBannerRedirectUrl() {
		return aBannerRedirectUrl;
	}

	public void setBannerRedirectUrl(String bannerRedirectUrl) {
		this.aBannerRedirectUrl = bannerRedirectUrl;
	}

}
