/*
 * Robolectric tests of the share screen. Before each test, a red JPEG is written under external
 * storage and StartApp.mediaStore() is called. Each test opens ShareImageActivity with that file's
 * path and checks one thing: the preview, the intents sent to installed apps or sites, the
 * not-found alert, or the rating prompt. The helper install registers fake image senders with the
 * package manager shadow, click taps a button and returns the activity it started, and assertSent
 * checks a send intent.
 */
package com.drateren.wallphotoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.drateren.wallphotoframe.StartApp.grid;
import static com.drateren.wallphotoframe.Photos.photo;
import static com.drateren.wallphotoframe.Photos.shows;
import static com.drateren.wallphotoframe.Photos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    private File image;

    @Before
    public void exportedImage() throws Exception {
        // The time 1000000 becomes the file's last-modified time, and the file sits in a
        // WallPhotoFrame folder under external storage.
        image = photo("WallPhotoFrame/WallPhotoFrame20261216101010.jpg", Color.RED, 1000000);
        StartApp.mediaStore();
    }

    private Activity open() throws ClassNotFoundException {
        // The screen gets the image only as an absolute path under the extra "image_url", so every
        // test shares the same file.
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("image_url", image.getAbsolutePath()));
    }

    /** Installs an app that takes ACTION_SEND of images. */
    private static void install(String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
    }

    private void assertSent(Intent sent, String packageName) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals(packageName, sent.getPackage());
        // The stream must be the file Uri of the exported file itself, compared by equality with
        // Uri.fromFile.
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Intent click(Activity share, int id) {
        share.findViewById(id).performClick();
        // This returns null when the click started nothing, which the not-found test checks for.
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void shareScreenPreviewsTheImageAddsItToTheMediaStoreAndBackCloses() throws Exception {
        Activity share = open();
        assertEquals("Share", text(share.findViewById(R.id.tv_title)));
        assertEquals(View.INVISIBLE, share.findViewById(R.id.ll_done).getVisibility());
        assertTrue(shows(share.findViewById(R.id.preview_image), Color.RED));
        // The launcher grid shows one item after the share screen opens, so the exported image has
        // been found through the media store.
        assertEquals(1, grid(StartApp.launch()).getAdapter().getItemCount());
        share.findViewById(R.id.back_img).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void appsGetTheImageOrTheirSiteOpens() throws Exception {
        // An unrelated sender is installed first, so taking the first match would send to the
        // wrong package.
        install("com.other.app", "com.other.app.Send");
        install("com.whatsapp", "com.whatsapp.ContactPicker");
        install("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        Activity share = open();
        assertSent(click(share, R.id.post_whatsapp), "com.whatsapp");
        assertSent(click(share, R.id.post_mail), "com.google.android.gm");
        // Twitter is not installed, so its button opens the site with ACTION_VIEW instead of
        // sending.
        Intent site = click(share, R.id.post_twitter);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.twitter.com/", site.getDataString());
    }

    @Test
    public void noMatchingAppShowsTheNotFoundAlert() throws Exception {
        install("com.other.app", "com.other.app.Send");
        Activity share = open();
        // Only the unrelated app takes image sends, so mail finds no match and no activity starts.
        assertNull(click(share, R.id.post_mail));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Application not found", text(alert.findViewById(android.R.id.message)));
    }

    @Test
    public void instagramGetsTheSavedFileItself() throws Exception {
        install("com.other.app", "com.other.app.Send");
        install("com.instagram.android", "com.instagram.share.ShareHandlerActivity");
        assertSent(click(open(), R.id.post_insta), "com.instagram.android");
    }

    @Test
    public void moreOffersTheSystemChooser() throws Exception {
        Intent chooser = click(open(), R.id.post_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void ratingPromptShowsFromTheThirdVisitUntilRated() throws Exception {
        // Visits are counted across opens within one test, and the first two show no prompt.
        open();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted, so the dismissal has taken effect
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // Resetting clears the latest dialog, so the next lookup sees only a prompt shown by a
        // later open.
        ShadowAlertDialog.reset();
        Activity fourth = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(fourth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.drateren.wallphotoframe", store.getDataString());
        ShadowAlertDialog.reset();
        // After rating, a fifth open shows no prompt, so a positive answer ends the prompts while
        // a negative one did not.
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
