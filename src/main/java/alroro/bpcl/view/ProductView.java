/*
 * Product tile that inflates a fixed layout into itself and shows one line of text and one image.
 * Every constructor runs initViews to bind the two child views. The price is written to the text
 * view and read back from it, and the image is set from a resource id.
 */
package alroro.bpcl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alroro.bpcl.R;

public class ProductView extends LinearLayout {

    private String itemPrice, itemSize, itemName, imgae;
    private TextView txtTitle;
    private ImageView imgItem;

    public ProductView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.product, this);
        txtTitle = (TextView) findViewById(R.id.dashboard_item_title);
        imgItem = (ImageView) findViewById(R.id.dashboard_item_img);

    }

    /**
     * The price lives in the title text view, so this returns the displayed text and refreshes the
     * cached field with it.
     */
    public String getItemPrice() {
        itemPrice = txtTitle.getText().toString();
        return itemPrice;
    }


    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
        txtTitle.setText(itemPrice);
    }

    /**
     * Takes a drawable resource id and passes it straight to the image view; nothing is stored.
     */
    public void setImgae(int imgae) {
        imgItem.setImageResource(imgae);
    }
}
