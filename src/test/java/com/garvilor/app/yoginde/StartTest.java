/*
 * Checks what MainPage does as it starts: the map at zoom 1 with the search field, the button and
 * a five-item menu; a toast, an error dialog and a finish when Play services are missing; the
 * guide on the first start only; and the help item opening HelpPage, which closes on a tap.
 */
package com.garvilor.app.yoginde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends PageTestBase {
	@Test
	public void startShowsMapFieldButtonAndFiveMenuItems() {
		MainPage page = start();
		assertFalse(page.isFinishing());
		assertEquals(1, map(page).zoom, 0);
		assertTrue(page.findViewById(R.id.addrEdit) instanceof EditText);
		assertEquals(text(R.string.search), ((Button) page.findViewById(R.id.searchAddr)).getText().toString());
		Menu menu = menu(page);
		assertEquals(5, menu.size());
		for (int id : new int[] {R.id.refreshLocation, R.id.sendLocation, R.id.modeChange, R.id.help, R.id.capture})
			assertNotNull(menu.findItem(id));
	}

	@Test
	public void withoutPlayServicesToastsShowsTheErrorAndFinishes() {
		// Undoes PageTestBase's install, so the services check reports SERVICE_MISSING.
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		MainPage page = start();
		assertTrue(ShadowToast.showedToast(text(R.string.google_srv_na)));
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof AlertDialog);
		assertTrue(page.isFinishing());
	}

	@Test
	public void guideOpensOnTheFirstStartOnly() {
		// Clearing count makes this a first start, so the next started activity is GuidePage.
		app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().clear().commit();
		Intent guide = shadowOf(start()).getNextStartedActivity();
		assertEquals(GuidePage.class.getName(), guide.getComponent().getClassName());
		GuidePage shown = Robolectric.buildActivity(GuidePage.class, guide).setup().get();
		// Tapping closes the guide, which stores count, so the second start opens nothing.
		shown.findViewById(R.id.guide).performClick();
		assertTrue(shown.isFinishing());
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	@Test
	public void helpItemOpensTheGuideThatATapCloses() {
		MainPage page = start();
		// Help starts HelpPage itself, whose finish writes no preference.
		shadowOf(page).clickMenuItem(R.id.help);
		Intent help = shadowOf(page).getNextStartedActivity();
		assertEquals(HelpPage.class.getName(), help.getComponent().getClassName());
		HelpPage shown = Robolectric.buildActivity(HelpPage.class, help).setup().get();
		shown.findViewById(R.id.guide).performClick();
		assertTrue(shown.isFinishing());
	}
}
