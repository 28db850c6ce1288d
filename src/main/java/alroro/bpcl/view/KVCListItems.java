/*
 * Custom list row that inflates a fixed layout into itself and shows a title text plus two images,
 * a preview and an upload status. Every constructor funnels into initViews, which binds the child
 * views. The setters then write straight to those views and the getters read from them, so the
 * views rather than the fields hold the state.
 */
package alroro.bpcl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alroro.bpcl.R;

public class KVCListItems extends LinearLayout {

    private String title;
    private TextView txtTitle;
    private ImageView imgPreview, imgUploadStatus;

    public KVCListItems(Context context) {
        super(context);
        initViews(context, null);
    }

    public KVCListItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public KVCListItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public KVCListItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Inflating with this as root places the layout's views under this LinearLayout, which is what
     * lets findViewById locate them. It must run before any getter or setter, or the view fields
     * are still null.
     */
    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.kyc_list_item_layout, this);
        txtTitle = (TextView) findViewById(R.id.kyc_item_title);
        imgPreview = (ImageView) findViewById(R.id.kyc_item_img);
        imgUploadStatus = (ImageView) findViewById(R.id.kyc_item_status);
    }

    /**
     * Reads the text back from the TextView, so it returns whatever the view shows, even text
     * changed without setTitle.
     */
    public String getTitle() {
        title = txtTitle.getText().toString();
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        txtTitle.setText(title);
    }


    public void setPreviewImage(Bitmap image) {
        imgPreview.setImageBitmap(image);
    }

    public void setStatusImage(Bitmap image) {
        imgUploadStatus.setImageBitmap(image);
    }

    /**
     * Hands out the live view, so callers can change it directly.
     */
    public ImageView getPreviweImage() {
        return imgPreview;
    }

    public ImageView getStatusImage() {
        return imgUploadStatus;
    }

}
