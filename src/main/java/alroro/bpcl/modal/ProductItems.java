/*
 * Plain holder for a single ProductView, which is set by the constructor or setter and returned
 * unchanged by the getter.
 */
package alroro.bpcl.modal;

import alroro.bpcl.view.ProductView;

/**
 * Holds one product view.
 */
public class ProductItems {

    private ProductView productView;

    public ProductItems(ProductView productView) {
        this.productView = productView;
    }

    public ProductView getProductView() {
        return productView;
    }

    public void setProductView(ProductView productView) {
        this.productView = productView;
    }

}
