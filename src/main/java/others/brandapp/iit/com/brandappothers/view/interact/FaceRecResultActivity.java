/*
 * Runs face detection on the photo held in Constants.photoBitmap and outlines every face found. It
 * estimates the skin tone from the first face and recommends one matching product. After detection
 * succeeds, an AsyncTask copies the photo, crops the first face box to measure its share of dark
 * pixels into darkRatio, draws green boxes and returns PNG bytes. On the main thread, a single
 * face maps darkRatio to a tone key. getTemps then picks a random entry with that key from
 * rec_products.json, and getAllSerialData finds its product record to show its image, name and a
 * link to the detail screen. Detection listeners and onPostExecute run on the main thread after
 * onCreate returns, so products is already loaded when getTemps reads it.
 */
package others.brandapp.iit.com.brandappothers.view.interact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordera.brandapp.data.dao.AppRecordDAO;
import com.tordera.brandapp.data.models.Product;
import com.tordera.brandapp.data.models.ProductSeriesGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import others.brandapp.iit.com.brandappothers.R;
import others.brandapp.iit.com.brandappothers.tool.Constants;
import others.brandapp.iit.com.brandappothers.view.product.TargetDetailActivity;

public class FaceRecResultActivity extends Activity {

    /**
     * Set by the detection success callback before GetImage starts; read by doInBackground and
     * onPostExecute.
     */
    private List<FirebaseVisionFace> faces;
    private ImageView image,iv_back,iv_prod_result;
    private TextView resultText,disclaimerText,tv_prod_name,tv_prod_subname;

    private ProgressBar progressBar;
    /**
     * Tone key compared with each product's first barcode; stays "" until onPostExecute sets
     * "Black", "White" or "Yellow".
     */
    private String color = "";
    private List<ProductSeriesGroup> serials = new ArrayList<>();
    private List<Integer> gids = new ArrayList<>();
    private LinearLayout layout_prod;
    /**
     * products is the full list parsed from assets; tempProducts holds only those matching color.
     */
    private List<RecProdBean> tempProducts, products;
    private RecProdBean randomProd;
    private File imgFile;
    private ProductSeriesGroup selectedGroup;
    /**
     * Written by isDark on the background thread, read afterwards in onPostExecute; stays 0.0 if
     * no face was cropped.
     */
    private double darkRatio;
    /**
     * One Intent reused by every click, so the same extra keys are overwritten each time.
     */
    private Intent intent = new Intent();
    /**
     * Created in getFace and kept here so onDestroy can close it.
     */
    private FirebaseVisionFaceDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.face_rec_result_activity_layout);

        Constants.isGo_video = true;

        image = findViewById(R.id.iv_result);
        resultText = findViewById(R.id.tv1);
        disclaimerText = findViewById(R.id.tv2);

        layout_prod = findViewById(R.id.layout_prod);
        iv_back = findViewById(R.id.iv_back);
        iv_prod_result = findViewById(R.id.iv_prod_result);
        progressBar = findViewById(R.id.pb);
        tv_prod_name = findViewById(R.id.tv_prod_name);
        tv_prod_subname = findViewById(R.id.tv_prod_subname);

        tempProducts = new ArrayList<>();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getFace(Constants.photoBitmap);
        products = readRecProducts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            detector.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires every product to have at least one barcode and at least one match; with no match,
     * nextInt(0) throws IllegalArgumentException.
     */
    private void getTemps(){
        tempProducts.clear();
        for (RecProdBean b :  products){
            if (b.getBarCodes().get(0).equals(color)){
                tempProducts.add(b);
            }
        }
        Random random = new Random();
        // With 3 matches, nextInt(3) yields 0, 1 or 2, each equally likely.
        randomProd = tempProducts.get(random.nextInt(tempProducts.size()));
        getAllSerialData();
    }

    /**
     * Collects the ids of three fixed series groups and loads their products. For each product
     * whose name equals the random pick, it fills the views and click listener; a later match
     * overwrites an earlier one, and with no match the views are left unchanged.
     */
    private void getAllSerialData(){
        serials = AppRecordDAO.getAllSerial(this);
        for (ProductSeriesGroup g : serials) {
            if (g.getGName().equals("美白淡斑") || g.getGName().equals("抗皺緊緻") || g.getGName().equals("淨膚美肌")) {
                gids.add(g.getGID());
            }
        }

        List<Product> allproducts = AppRecordDAO.getProductBySerialID(this, gids.toArray(new Integer[0]));
        for (Product product : allproducts){
            if (product.getPName().equals(randomProd.getName())){
                // The last group whose id equals the product's group id wins.
                for (ProductSeriesGroup g : serials) {
                    if(g.getGID().equals(product.getGID())){
                        selectedGroup = g;
                    }
                }

                // set photo & name
                imgFile = getFileStreamPath(product.getPImgName());
                // The image file is read from the app's internal files directory under the
                // product's image name.
                Glide.with(this).load(imgFile).into(iv_prod_result);

                tv_prod_name.setText(randomProd.getName());
                tv_prod_subname.setText(randomProd.getSubName());
                // The listener captures this product but reads selectedGroup only when clicked.
                layout_prod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Constants.ImageScr2 = product.getPImgName();
                        intent.setClass(FaceRecResultActivity.this, TargetDetailActivity.class);
                        intent.putExtra("pid",product.getPID());
                        // Group name and subname joined by one space.
                        intent.putExtra("gname",selectedGroup.getGName() + " " + selectedGroup.getGSubName());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void getFace(Bitmap photoBitmap) {
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(photoBitmap);
        // Fast mode with no landmarks or classification, since only bounding boxes are used.
        FirebaseVisionFaceDetectorOptions options = new FirebaseVisionFaceDetectorOptions.Builder().setPerformanceMode(FirebaseVisionFaceDetectorOptions.FAST).setLandmarkMode(FirebaseVisionFaceDetectorOptions.NO_LANDMARKS).setClassificationMode(FirebaseVisionFaceDetectorOptions.NO_CLASSIFICATIONS).build();
        detector = FirebaseVision.getInstance().getVisionFaceDetector(options);
        detector.detectInImage(image)
                .addOnSuccessListener(
                        new OnSuccessListener<List<FirebaseVisionFace>>() {
                            @Override
                            public void onSuccess(List<FirebaseVisionFace> firebaseVisionFaces) {
                                // Stored before the task starts so the background thread sees it.
                                faces = firebaseVisionFaces;
                                GetImage getImage = new GetImage();
                                getImage.execute(photoBitmap);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // resultText and disclaimerText stay hidden, as only onPostExecute
                                // makes them visible.
                                Toast.makeText(FaceRecResultActivity.this, "There was some error", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        });
    }

    private class GetImage extends AsyncTask<Bitmap, Integer, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected byte[] doInBackground(Bitmap... params) {
            // Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy and the
            // shared source stays untouched.
            Bitmap photoBitmap = params[0].copy(Bitmap.Config.ARGB_8888, true);
            // Also sets darkRatio through cropBitmap and isDark, before onPostExecute reads it.
            detectFaces(faces, photoBitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 is ignored.
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bitmapdata = baos.toByteArray();
            // Only the bytes are needed after compression, so the copy's pixel memory is freed
            // here.
            photoBitmap.recycle();
            return bitmapdata;
        }

        @Override
        protected void onPostExecute(byte[] imageData) {
            // Nothing is shown once the user has left the screen, and Glide refuses a destroyed activity.
            if (isDestroyed()) {
                return;
            }
            Glide.with(FaceRecResultActivity.this).load(imageData).into(image);
            // Zero or several faces show only the retry text; no tone or product is chosen even
            // though darkRatio may have been measured.
            if (faces.size() == 1) {
                // Values: 0.9 gives Black, 0.5 gives White, 0.7 gives Yellow, and exactly 0.85 or
                // 0.6 also give Yellow.
                if (darkRatio > 0.85) {
                    resultText.setText("膚色較深");
                    color = "Black";
                } else if (darkRatio < 0.6) {
                    resultText.setText("膚色較白");
                    color = "White";
                } else {
                    resultText.setText("膚色中等");
                    color = "Yellow";
                }
                // Runs the database reads and product lookup on the main thread.
                getTemps();
            } else {
                resultText.setText("請再試一次");
            }
            disclaimerText.setText("*此結果僅供參考");
            progressBar.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            disclaimerText.setVisibility(View.VISIBLE);
            super.onPostExecute(imageData);
        }


    }

    /**
     * Counts pixels with luma under 130 and compares them with 70% of the pixel count. darkRatio
     * can exceed 1; an all-dark crop gives 1 / 0.7 ≈ 1.43. The return value is true once at least
     * 70% of pixels are dark.
     */
    public boolean isDark(Bitmap bitmap) {
        boolean flag=false;
        float darkThreshold = bitmap.getWidth() * bitmap.getHeight() * 0.7f;
        int darkPixels = 0;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads the whole bitmap with a stride equal to its width, one int per pixel in row order.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            // Rec. 601 luma weights. A pixel is dark below 130 on the 0 to 255 scale.
            double luminance = 0.299 * R + 0.587 * G + 0.114 * B;
            if (luminance < 130) {
                darkPixels++;
            }
        }
        Log.e("Eric", "darkPixels = " + darkPixels);
        Log.e("Eric", "darkThreshold = " + darkThreshold);
        // Float division. 5950 dark pixels against a threshold of 7000 gives 0.85.
        // This side effect is the only result the activity uses; the boolean return value is
        // ignored by the caller.
        darkRatio = darkPixels / darkThreshold;
        Log.e("Eric", "val = " + darkRatio);
        if (darkPixels >= darkThreshold)
            flag=true;
        return flag;
    }
    /**
     * Gson returns null for a null string, so a missing asset leaves this list null.
     */
    public  List<RecProdBean> readRecProducts() {//取值
        String json = getJsonFromAssets(this, "rec_products.json");//獲取json文件中取出數據
        Type type = new TypeToken<ArrayList<RecProdBean>>() {}.getType();
        List<RecProdBean> list = new Gson().fromJson(json, type);
        return list;
    }

    /**
     * Sizes the buffer from available() and reads once, decoding as UTF-8; an IOException yields
     * null.
     */
    private String getJsonFromAssets(Context context, String fileName) {
        //一次讀取整個json文件內容
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        // Box size is divided by 1.3; a 260 by 390 box gives a 200 by 300 crop.
        int w = (int) ((rect.right - rect.left) / 1.3);
        int h = (int) ((rect.bottom - rect.top) / 1.3);
        Bitmap ret = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(ret);
        // Shifting by minus left and minus top puts the box's top-left corner at the origin, so
        // the crop keeps the top-left part of the box. Any area beyond the photo stays transparent
        // black, whose luma of 0 counts as dark.
        canvas.drawBitmap(bitmap, -rect.left, -rect.top, null);
        // Called for its darkRatio side effect; detectFaces ignores the returned crop.
        isDark(ret);
        return ret;
    }

    private void detectFaces(List<FirebaseVisionFace> faces, Bitmap photoBitmap) {
        if (faces != null && photoBitmap != null){

            if (faces.size() > 0) {
                // Only the first face in the list is measured.
                FirebaseVisionFace face = faces.get(0);
                Rect rect = face.getBoundingBox();
                cropBitmap(photoBitmap, rect);
            }

            // Boxes are drawn after the crop, so the green strokes never enter the luminance
            // count.
            Canvas canvas = new Canvas(photoBitmap);
            Paint tempPaint = new Paint();
            tempPaint.setColor(Color.GREEN);
            tempPaint.setStyle(Paint.Style.STROKE);
            tempPaint.setStrokeWidth(5);
            for (int i = 0; i < faces.size(); i++) {
                FirebaseVisionFace face = faces.get(i);
                canvas.drawRect(face.getBoundingBox(), tempPaint);
            }
        }else {
            Toast.makeText(this,"There was an error", Toast.LENGTH_SHORT).show();
        }
    }

}
