/*
 * Checks the SdkApi made by ApiFactory under Robolectric. Registration depends on the other app
 * being installed in the shadow package manager. sendReq starts an activity whose extras can be
 * read back into a MediaReq, and an oversized request is refused before any activity starts.
 * handleIntent turns command types into response objects, and TypeResolver parses strings by type
 * code.
 */
package app.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import app.base.BaseResp;
import app.modelmsg.AuthResp;
import app.modelmsg.MediaMessage;
import app.modelmsg.MediaObject;
import app.modelmsg.MediaReq;
import app.modelmsg.MessageResp;
import app.modelpay.PayResp;
import app.provider.TypeResolver;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiImplTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Minimal MediaObject of type 1 whose checkArgs returns true, so only the message's own limits
	 * decide whether sendReq succeeds.
	 */
	public static class Text implements MediaObject {
		public int getType() { return 1; }
		public boolean checkArgs() { return true; }
	}

	@Test
	public void sendReqHandsTheRequestBundleToTheOtherApp() {
		SdkApi api = ApiFactory.createApi(app);
		// While no package named OTHER_APP is installed, registering reports false.
		assertFalse(api.registerApp("app1"));
		PackageInfo other = new PackageInfo();
		other.packageName = ApiImpl.OTHER_APP;
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = ApiImpl.OTHER_APP;
		// Installing the package in the shadow package manager is what makes the next registerApp
		// and isSupported return true.
		shadowOf(app.getPackageManager()).installPackage(other);
		assertTrue(api.registerApp("app1"));
		assertTrue(api.isSupported());

		MediaReq req = new MediaReq();
		req.transaction = "tx1";
		req.mediaMessage = new MediaMessage();
		req.mediaMessage.title = "hello";
		req.mediaMessage.mediaObject = new Text();
		assertTrue(api.sendReq(req));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(ApiImpl.OTHER_APP, sent.getPackage());
		assertEquals("app1", sent.getStringExtra(ApiImpl.EXTRA_APP_ID));
		// A MediaReq goes out as command type 4; the next test shows handleIntent refusing that
		// same type as a response.
		assertEquals(4, sent.getIntExtra("_wxapi_command_type", 0));
		// Rebuilding a MediaReq from the started intent's extras shows that the request survives
		// the Bundle, including the class of its media object.
		MediaReq back = new MediaReq(sent.getExtras());
		assertEquals("tx1", back.transaction);
		assertEquals("hello", back.mediaMessage.title);
		assertTrue(back.mediaMessage.mediaObject instanceof Text);

		// 513 characters is one over the 512-character title limit checked in
		// PayRulesTest.mediaReqLimits, so sendReq returns false and starts nothing.
		req.mediaMessage.title = "x".repeat(513);
		assertFalse(api.sendReq(req));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void handleIntentPicksTheResponseType() {
		SdkApi api = ApiFactory.createApi(app);
		List<BaseResp> got = new ArrayList<>();
		// Types 5, 1 and 2 yield PayResp, AuthResp and MessageResp in that order; an intent
		// without a type, or with type 4, returns false and adds nothing, which leaves three
		// responses.
		assertTrue(api.handleIntent(new Intent().putExtra("_wxapi_command_type", 5)
				.putExtra("_wxapi_payresp_prepayid", "P1").putExtra("_wxapi_baseresp_errcode", -2), got::add));
		assertTrue(api.handleIntent(new Intent().putExtra("_wxapi_command_type", 1)
				.putExtra("_wxapi_sendauth_resp_token", "tok"), got::add));
		assertTrue(api.handleIntent(new Intent().putExtra("_wxapi_command_type", 2), got::add));
		assertFalse(api.handleIntent(new Intent(), got::add));
		assertFalse(api.handleIntent(new Intent().putExtra("_wxapi_command_type", 4), got::add));
		assertEquals(3, got.size());
		assertEquals("P1", ((PayResp) got.get(0)).prepayId);
		assertEquals(-2, got.get(0).errCode);
		assertEquals("tok", ((AuthResp) got.get(1)).token);
		assertTrue(got.get(2) instanceof MessageResp);
	}

	@Test
	public void typeResolverParsesByCode() {
		// Code 1 parses to an Integer and code 4 to a Boolean; an unparsable value or code 9
		// yields null.
		assertEquals(5, TypeResolver.resolve(1, "5"));
		assertEquals(Boolean.TRUE, TypeResolver.resolve(4, "true"));
		assertNull(TypeResolver.resolve(1, "x"));
		assertNull(TypeResolver.resolve(9, "1"));
	}
}
