// Stand-in for Umeng push's ITagManager (see com.umeng.message.PushAgent).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
        public int remain;
    }
}
