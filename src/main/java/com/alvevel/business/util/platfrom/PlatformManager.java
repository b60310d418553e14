/*
 * Answers platform feature questions from one shared instance. Most forbid, hide and adapt checks
 * pass through to a PlatformConfig stored by init, and return false until init has run. The
 * remaining checks instead compare the app's package channel case-insensitively against fixed
 * names.
 */
package com.alvevel.business.util.platfrom;

import androidx.annotation.NonNull;

import com.obvalia.utils.AppHelperHolder;

public class PlatformManager implements PlatformConfig {
	private PlatformConfig configService;

	private static final String[] GUSET_LOGIN_LIST = {
			"bubugaonew",
			"dushulangnew",
			"gelinpingban",
			"jinbangxuexiji",
			"jingdongfang",
			"jiuxuewang",
			"kedaxunfei",
			"xiaobawang",
			"youxuepainew"
	};

	/**
	 * The holder class loads on the first getInstance call, so the single instance is created
	 * lazily and only once.
	 */
	static class InstanceHolder {
		static PlatformManager instance = new PlatformManager();
	}

	private PlatformManager() {
	}

	@Override
	public boolean forbidTeacherLogin() {
		// Until init stores a config, this check and the other delegating checks report false.
		if (null == configService) {
			return false;
		}
		return configService.forbidTeacherLogin();
	}

	@Override
	public boolean forbidThirdPay() {
		if (null == configService) {
			return false;
		}
		return configService.forbidThirdPay();
	}

	@Override
	public boolean forbidThirdShare() {
		if (null == configService) {
			return false;
		}
		return configService.forbidThirdShare();
	}

	/**
	 * 是否不允许使用相册
	 *
	 * @return
	 */
	@Override
	public boolean forbidUseAlbum() {
		if (null == configService) {
			return false;
		}
		return configService.forbidUseAlbum();
	}

	// 是否游客模式
	public boolean guestLogin() {
		// Returns false whatever the channel or config.
		return false;
	}

	public boolean hide3rdTab() {
		// The comparison ignores case, so a channel reported as "JIUXUEWANG" also hides the tab.
		return "jiuxuewang".equalsIgnoreCase(AppHelperHolder.getAppHelper().packageChannel());
	}

	/**
	 * 是否不显示第三方登录
	 *
	 * @return
	 */
	@Override
	public boolean hideThirdLogin() {
		if (null == configService) {
			return false;
		}
		return configService.hideThirdLogin();
	}

	/**
	 * xiaoai yinxiang 渠道禁用升级
	 *
	 * @return
	 */
	public boolean forbidUpdate() {
		// Only the channel test decides this; the stored config is never consulted.
		if (isXiaoai()) {
			return true;
		}

		return false;
	}

	public boolean isXiaoai() {
		return "xiaoaiyinxiangnew".equalsIgnoreCase(AppHelperHolder.getAppHelper().packageChannel());
	}

	public boolean isXiaodu() {
		return "xiaodu".equalsIgnoreCase(AppHelperHolder.getAppHelper().packageChannel());
	}

	/**
	 * 需要适配不同的平台造成的UI适配问题
	 *
	 * @return
	 */
	@Override
	public boolean needAdaptUI() {
		if (null == configService) {
			return false;
		}
		return configService.needAdaptUI();
	}

	public static PlatformManager getInstance() {
		return InstanceHolder.instance;
	}

	public void init(@NonNull PlatformConfig configService) {
		// Replaces any earlier config, and each delegating check reads this field on every call,
		// so later checks use the newest config.
		this.configService = configService;
	}
}
