package others.brandapp.iit.com.brandappothers.view;

import android.content.res.Resources;

/**
 * A selectable action in a list: it supplies its display label and dispatches itself to an
 * OperationItem.
 */
public interface OperationOption {

    /**
     * <Pre>
     * getName
     * 獲得名稱資訊
     * </Pre>
     * 傳入
     * @param resources 資源檔所有物件 ( android.content.res.Resources )
     * 傳出
     * @return 名稱資訊
     */
    String getName(Resources resources);

    /**
     * <Pre>
     * execute
     * 執行操作
     * </Pre>
     * 傳入
     * @param item 操作項目
     */
    void execute(OperationItem item);


}
