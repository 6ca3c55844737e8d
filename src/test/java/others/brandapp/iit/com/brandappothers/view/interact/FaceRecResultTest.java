/*
 * Drives FaceRecResultActivity under Robolectric with generated photos handed over through
 * Constants.photoBitmap. Before each test it fills the catalogue database and writes the product
 * image files, and it carries the activity's background work through with
 * AppRun.finishBackgroundWork. The tests cover the skin-tone text and recommended product for
 * light, dark and mixed faces, and the boxed face in the result image. They also cover the click
 * through to TargetDetailActivity, the retry text for zero or two faces, and leaving while the
 * photo is still being processed.
 */
package others.brandapp.iit.com.brandappothers.view.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.tordera.brandapp.data.dao.AppRecordDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import others.brandapp.iit.com.brandappothers.AppRun;
import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.product.TargetDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class FaceRecResultTest {
    /**
     * A saturated blue background keeps the surroundings clearly apart from either skin colour.
     */
    private static final int BACKGROUND = Color.rgb(30, 60, 160);
    private static final int LIGHT_SKIN = Color.rgb(240, 200, 180);
    private static final int DARK_SKIN = Color.rgb(70, 45, 35);

    /** The catalogue, the input of a run: series groups, products and their image files. */
    @Before
    public void setUpCatalogue() throws Exception {
        // This first read makes the helper create the database file and tables, which the
        // OPEN_READWRITE open below needs because that flag does not create a missing file.
        AppRecordDAO.getAllSerial(AppRun.context());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppRun.context().getDatabasePath(AppRecordDAO.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("INSERT INTO ProductSeriesGroup VALUES (1, '美白淡斑', '亮白系列'), (2, '抗皺緊緻', '緊緻系列'),"
                    + " (3, '淨膚美肌', '淨膚系列'), (4, '防曬', '防曬系列')");
            // Product 14 repeats product 11's name under group 4, so the check on pid 11 after the
            // click tells the two apart.
            db.execSQL("INSERT INTO Product VALUES (11, 1, '美白淡斑精華', 'white.png'), (12, 2, '抗皺緊緻乳霜', 'yellow.png'),"
                    + " (13, 3, '淨膚美肌凝露', 'black.png'), (14, 4, '美白淡斑精華', 'other.png')");
        }
        for (String image : new String[] {"white.png", "yellow.png", "black.png", "other.png"}) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            // Only white.png is red, so a red pixel identifies product 11's image; the other three
            // images are gray.
            bitmap.eraseColor(image.equals("white.png") ? Color.RED : Color.GRAY);
            // Mode 0 is MODE_PRIVATE. The file goes to the files directory, where
            // getFileStreamPath in TargetDetailActivity looks.
            try (OutputStream output = AppRun.context().openFileOutput(image, 0)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
        }
    }

    /** A photo on a plain background with a face in each box, its rows painted in turn with the skin colours. */
    private static Bitmap photo(int[] skin, Rect... faces) {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BACKGROUND);
        for (Rect face : faces) {
            for (int y = face.top; y < face.bottom; y++) {
                for (int x = face.left; x < face.right; x++) {
                    // Row y takes colour skin[y % skin.length]. For {LIGHT_SKIN, DARK_SKIN} and
                    // the box (50, 40, 150, 170), rows 40 to 169 give 65 light rows and 65 dark
                    // rows, which average to a middle tone.
                    photo.setPixel(x, y, skin[y % skin.length]);
                }
            }
        }
        return photo;
    }

    private static FaceRecResultActivity run(Bitmap photo) throws Exception {
        // The photo has to be in the static before the activity is built, because that is the only
        // way it is passed.
        Constants.photoBitmap = photo;
        FaceRecResultActivity activity = Robolectric.buildActivity(FaceRecResultActivity.class).setup().get();
        // Lets the activity's AsyncTask finish and runs what it posted, so the views show the
        // final result.
        AppRun.finishBackgroundWork();
        return activity;
    }

    private static String text(FaceRecResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The image that Glide has put into the view, drawn at its own size. */
    private static Bitmap loadedImage(ImageView view) throws InterruptedException {
        // Waits until Glide has replaced any earlier drawable. await gives up after about 1000
        // tries of 10 ms without failing, so a timeout shows up as a failed assertion later.
        AppRun.await(() -> view.getDrawable() instanceof GlideDrawable);
        Drawable drawable = view.getDrawable();
        // Drawing at the intrinsic size keeps pixel coordinates the same as in the source image,
        // for example the 200×200 photo in iv_result.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void lightFaceIsBoxedAndGetsWhiteProductThatOpensItsDetail() throws Exception {
        // The face covers x 50 to 149 and y 40 to 169.
        FaceRecResultActivity activity = run(photo(new int[] {LIGHT_SKIN}, new Rect(50, 40, 150, 170)));

        assertEquals("膚色較白", text(activity, R.id.tv1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv1).getVisibility());
        assertEquals("美白淡斑精華", text(activity, R.id.tv_prod_name));
        assertEquals("亮白肌膚", text(activity, R.id.tv_prod_subname));
        Bitmap shown = loadedImage(activity.findViewById(R.id.iv_result));
        // The box is expected to be drawn in green on the face's left edge, while the middle of
        // the face keeps the photo's colour.
        assertEquals(Color.GREEN, shown.getPixel(50, 100));
        assertEquals(LIGHT_SKIN, shown.getPixel(100, 100));
        // Red means white.png, the image of product 11.
        assertEquals(Color.RED, loadedImage(activity.findViewById(R.id.iv_prod_result)).getPixel(10, 10));

        activity.findViewById(R.id.layout_prod).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, detail.getIntExtra("pid", 0));
        // The extra joins GName and GSubName with a space.
        assertEquals("美白淡斑 亮白系列", detail.getStringExtra("gname"));
        // The detail activity reads its image through Constants.ImageScr2, so the red pixel also
        // shows that the click set that field to white.png.
        TargetDetailActivity detailActivity = Robolectric.buildActivity(TargetDetailActivity.class, detail).setup().get();
        assertEquals("美白淡斑 亮白系列", ((TextView) detailActivity.findViewById(R.id.tv_gname)).getText().toString());
        Drawable image = ((ImageView) detailActivity.findViewById(R.id.iv_prod)).getDrawable();
        assertEquals(Color.RED, ((BitmapDrawable) image).getBitmap().getPixel(20, 20));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkAndMiddleTonesGetTheirProducts() throws Exception {
        FaceRecResultActivity dark = run(photo(new int[] {DARK_SKIN}, new Rect(50, 40, 150, 170)));
        assertEquals("膚色較深", text(dark, R.id.tv1));
        assertEquals("淨膚美肌凝露", text(dark, R.id.tv_prod_name));

        // Alternating light and dark rows give the middle tone and the group 2 product.
        FaceRecResultActivity middle = run(photo(new int[] {LIGHT_SKIN, DARK_SKIN}, new Rect(50, 40, 150, 170)));
        assertEquals("膚色中等", text(middle, R.id.tv1));
        assertEquals("抗皺緊緻乳霜", text(middle, R.id.tv_prod_name));
    }

    @Test
    public void noFaceOrTwoFacesAskToTryAgain() throws Exception {
        // One photo has no face box and the other has two. Both must ask to try again, show no
        // product and hide the progress bar.
        FaceRecResultActivity none = run(photo(new int[] {LIGHT_SKIN}));
        FaceRecResultActivity two = run(photo(new int[] {LIGHT_SKIN}, new Rect(10, 10, 80, 90), new Rect(110, 10, 190, 90)));
        for (FaceRecResultActivity activity : new FaceRecResultActivity[] {none, two}) {
            assertEquals("請再試一次", text(activity, R.id.tv1));
            assertEquals("", text(activity, R.id.tv_prod_name));
            assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        }
    }

    @Test
    public void backWhileTheImageIsProcessedDoesNotCrash() throws Exception {
        // Blocks the single AsyncTask thread, so the activity's processing cannot start until the
        // latch is released.
        CountDownLatch processing = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                processing.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Constants.photoBitmap = photo(new int[] {LIGHT_SKIN}, new Rect(50, 40, 150, 170));
        ActivityController<FaceRecResultActivity> controller = Robolectric.buildActivity(FaceRecResultActivity.class).setup();
        controller.get().findViewById(R.id.iv_back).performClick();
        // The activity is destroyed while its processing is still queued.
        controller.pause().stop().destroy();
        processing.countDown();
        // The queued processing now runs against the destroyed activity. The test passes if this
        // throws nothing.
        AppRun.finishBackgroundWork();
    }
}
