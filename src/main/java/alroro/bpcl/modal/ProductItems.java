package alroro.bpcl.modal;

import alroro.bpcl.view.ProductView;

/**
 * Holds one product view; setImage replaces it despite its name.
 */
public class ProductItems {

    private ProductView productView;

    public ProductItems(ProductView image) {
        this.productView = image;
    }

    public ProductView getProductView() {
        return productView;
    }

    public void setImage(ProductView productView) {
        this.productView = productView;
    }

}
