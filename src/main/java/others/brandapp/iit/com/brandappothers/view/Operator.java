package others.brandapp.iit.com.brandappothers.view;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class Operator {

    private static String TAG = Operator.class.getSimpleName();

    /**
     * Attach order is display order, and the index passed to execute must follow the same order as
     * getName.
     */
    private List<OperationOption> operationOptions = new ArrayList<>();

    /**
     * <Pre>
     * attach
     * 接架操作選項
     * </Pre>
     * 傳入
     * @param operationOption 操作選項
     */
    public void attach(OperationOption operationOption) {
        this.operationOptions.add(operationOption);
    }

    /**
     * <Pre>
     * detach
     * 拆卸操作選項
     * </Pre>
     * 傳入
     * @param operationOption 操作選項
     */
    public void detach(OperationOption operationOption) {
        // Removes only the first equal entry, and shifts the indexes of every later option down by
        // one.
        this.operationOptions.remove(operationOption);
    }

    /**
     * <Pre>
     * getName
     * 獲得名稱資訊
     * </Pre>
     * 傳入
     * @param resources 資源檔所有物件( android.content.res.Resources )
     * @return 名稱資訊
     */
    public String[] getName(Resources resources) {
        List<String> nameList = new ArrayList<>();
        for (OperationOption operationOption : operationOptions) {
            nameList.add(operationOption.getName(resources));
        }
        // The array has one entry per attached option, in attach order, so a chosen position maps
        // straight back to execute.
        return nameList.toArray(new String[nameList.size()]);
    }

    /**
     * <Pre>
     * execute
     * 執行操作
     * </Pre>
     * 傳入
     * @param operationItem 操作項目
     * @param whichOption 哪個選項
     */
    public void execute(OperationItem operationItem, int whichOption) {
        // whichOption must lie in 0 to size-1; anything else throws IndexOutOfBoundsException.
        this.operationOptions.get(whichOption).execute(operationItem);
    }

}
