/*
 * Wraps one ProductVideo as a menu option whose label comes from a string resource. execute hands
 * this object back to the OperationItem, and the handler then reads the video through
 * getProductsVideoBean.
 */
package others.brandapp.iit.com.brandappothers.view;

import android.content.res.Resources;

import com.tordera.brandapp.data.models.ProductVideo;

import others.brandapp.iit.com.brandappothers.R;

public class ShareOperationOption implements OperationOption {

    private final ProductVideo productsVideoBean;

    public ShareOperationOption( ProductVideo productsVideoBean ) {
        this.productsVideoBean = productsVideoBean;
    }

    @Override
    public String getName(Resources resources) {
        return resources.getString( R.string.share_operation_option_name );
    }

    @Override
    public void execute(OperationItem operationItem) {
        // The static type of this is ShareOperationOption, so the compiler picks the share
        // overload of OperationItem.execute.
        operationItem.execute( this );
    }

    public ProductVideo getProductsVideoBean() {
        return productsVideoBean;
    }

}
