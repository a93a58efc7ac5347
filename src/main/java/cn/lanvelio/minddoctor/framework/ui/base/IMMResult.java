/*
 * Receives the input method's result code, storing it in result; result stays -1 until a reply
 * arrives.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.os.Bundle;
import android.os.ResultReceiver;

/*
* @描述：用来关闭软键盘
*/

public class IMMResult extends ResultReceiver
{

    private int result = -1;

    public IMMResult()
    {
        super(null);
    }

    public int getResult()
    {
        return result;
    }

    @Override
    public void onReceiveResult(int r, Bundle data)
    {
        result = r;
    }

}
