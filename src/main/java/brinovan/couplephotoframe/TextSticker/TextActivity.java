package brinovan.couplephotoframe.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import brinovan.couplephotoframe.R;

/**
 * Screen to type the text of a text sticker. Done draws the text into finalBitmapText, which
 * EditActivity places as a sticker.
 */
public class TextActivity extends AppCompatActivity {

    public static Bitmap finalBitmapText;
    private EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        edittext = findViewById(R.id.edittext);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        String text = edittext.getText().toString().trim();
        // A bitmap cannot be zero wide, so an empty field keeps this screen open.
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(233, 30, 99));
        paint.setTextSize(64);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
