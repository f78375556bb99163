/*
 * Exercises shared UI helpers on a Robolectric activity. Pinned resource id constants are checked
 * against the generated R classes by reflection. ConfirmDialog and BaseDialog are shown and
 * clicked to check their texts, view visibility, listener calls and dismissal order. ClearEditText
 * is tapped at two x positions, and ApiException is checked for the text each code maps to. Dialog
 * lookups go through the pinned ViewIds and StringIds, so the first test guards the values the
 * others use.
 */
package net.alnetro.linkus.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.alnetro.ftpexplorer.R;
import net.alnetro.linkus.helper.dialog.BaseDialog;
import net.alnetro.linkus.helper.dialog.ConfirmDialog;
import net.alnetro.linkus.helper.view.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own set-up activity to
	 * host dialogs and views.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void pinnedIdsMatchGeneratedR() throws Exception {
		Class<?>[][] pairs = { { ViewIds.class, R.id.class }, { StringIds.class, R.string.class },
				{ DrawableIds.class, R.drawable.class }, { LayoutIds.class, R.layout.class },
				{ AnimIds.class, R.anim.class }, { StyleIds.class, R.style.class } };
		int matched = 0;
		for (Class<?>[] pair : pairs) {
			// getFields returns only public fields, and each is looked up by the same name in the
			// paired R class; a value mismatch fails with the constant's name as the message.
			for (Field constant : pair[0].getFields()) {
				try {
					assertEquals(constant.getName(), constant.getInt(null), pair[1].getField(constant.getName()).getInt(null));
					matched++;
				} catch (NoSuchFieldException unused) {
					// a constant that no resource of this app declares
				}
			}
		}
		// Constants with no matching resource are skipped rather than failed, so this fixed count
		// of 57 is what catches a resource that disappears or a pinned constant that is dropped.
		assertEquals(57, matched);
	}

	@Test
	public void confirmDialogShowsTextsAndConfirmCallsListenerThenDismisses() {
		ConfirmDialog dialog = new ConfirmDialog(activity, "Title", "Message", "OK");
		AtomicInteger which = new AtomicInteger(-1);
		dialog.setPositiveListener((d, w) -> which.set(w));
		dialog.show();
		assertEquals("Title", text(dialog, ViewIds.dialog_title));
		assertEquals("Message", text(dialog, ViewIds.dialog_message));
		assertEquals(activity.getString(StringIds.cancel), text(dialog, ViewIds.dialog_negativebutton));
		// No custom view was passed, so the custom panel stays hidden.
		assertEquals(View.GONE, dialog.findViewById(ViewIds.dialog_customPanel).getVisibility());
		dialog.findViewById(ViewIds.dialog_positivebutton).performClick();
		// The positive click passes 1 as the which argument to the listener, and the dialog then
		// closes itself.
		assertEquals(1, which.get());
		assertFalse(dialog.isShowing());

		ConfirmDialog cancelled = new ConfirmDialog(activity, "Title", "Message", "OK");
		cancelled.show();
		cancelled.findViewById(ViewIds.dialog_negativebutton).performClick();
		assertFalse(cancelled.isShowing());
	}

	@Test
	public void dismissRunsTheDialogsHookThenTheCallersListener() {
		List<String> calls = new ArrayList<String>();
		BaseDialog dialog = new BaseDialog(activity) {
			protected void setup() {
			}

			protected boolean onPositiveClick() {
				return true;
			}

			protected void onNegativeClick() {
			}

			protected void onDismissed() {
				calls.add("onDismissed");
			}
		};
		ConfirmDialog confirm = new ConfirmDialog(activity, "Title", "Message", "OK");
		for (BaseDialog shown : new BaseDialog[] { dialog, confirm }) {
			shown.setOnDismissListener(d -> calls.add("listener"));
			shown.show();
			shown.dismiss();
			// Dialog delivers its dismiss listener through a main-looper message, so the looper is
			// idled before the next dialog is shown, keeping the recorded order deterministic.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The anonymous dialog's onDismissed hook runs before the caller's listener, while
		// ConfirmDialog contributes only the listener entry.
		assertEquals(Arrays.asList("onDismissed", "listener", "listener"), calls);
	}

	@Test
	public void confirmDialogWithoutPositiveTextHidesButtonAndDivider() {
		TextView custom = new TextView(activity);
		ConfirmDialog dialog = new ConfirmDialog(activity, custom, "Title", null);
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.findViewById(ViewIds.dialog_positivebutton).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(ViewIds.positiveBtnDivLine).getVisibility());
		// With a custom view passed, the text content panel is hidden and the view is placed
		// inside the dialog_custom container.
		assertEquals(View.GONE, dialog.findViewById(ViewIds.dialog_contentPanel).getVisibility());
		assertEquals(dialog.findViewById(ViewIds.dialog_custom), custom.getParent());
	}

	@Test
	public void clearEditTextEmptiesOnATapOnItsIcon() {
		ClearEditText field = new ClearEditText(activity, null);
		field.layout(0, 0, 300, 60);
		field.setText("old name");
		// The field is 300 pixels wide: the tap at x 20 leaves the text, and only the tap at x
		// 295, 5 pixels from the right edge, empties it.
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 30, 0));
		assertEquals("old name", field.getText().toString());
		field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 295, 30, 0));
		assertEquals("", field.getText().toString());
	}

	@Test
	public void apiExceptionMapsCodesToTexts() {
		Context c = activity;
		assertEquals(c.getString(StringIds.NET_ERROR), new ApiException(ApiException.net_err).getMessage(c));
		assertEquals(c.getString(StringIds.FORBIDDEN), new ApiException(403).getMessage(c));
		assertEquals(c.getString(StringIds.NOT_FOUND), new ApiException(404).getMessage(c));
		assertEquals(c.getString(StringIds.SERVER_ERROR), new ApiException(500).getMessage(c));
		assertEquals(c.getString(StringIds.server_unavailable), new ApiException(502).getMessage(c));
		assertEquals(c.getString(StringIds.server_unavailable), new ApiException(503).getMessage(c));
		// An unknown-error code with a detail joins the generic text and the detail with a colon,
		// for example the unknown-exception string followed by :boom.
		assertEquals(c.getString(StringIds.UNKNOWN_EXCEPTION) + ":boom",
				new ApiException(ApiException.unkonwn_err, "boom").getMessage(c));
		// An unmapped code such as 418 returns its detail as given, and falls back to the generic
		// unknown text only when there is no detail.
		assertEquals("detail kept", new ApiException(418, "detail kept").getMessage(c));
		assertEquals(c.getString(StringIds.UNKNOWN_EXCEPTION), new ApiException(418).getMessage(c));
		// A code that is itself a string resource id yields that string.
		assertEquals(c.getString(StringIds.NO_DATA), new ApiException(StringIds.NO_DATA).getMessage(c));
	}

	private static String text(ConfirmDialog dialog, int id) {
		// The id must name a TextView, or the cast fails.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
