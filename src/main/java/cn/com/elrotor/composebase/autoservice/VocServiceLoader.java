/*
 * Returns a fresh instance of the first provider ServiceLoader finds for the interface, searched
 * through the interface's own class loader, or null if none is found.
 */
package cn.com.elrotor.composebase.autoservice;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * 通过 ServiceLoader（@AutoService 注册）取得接口的第一个实现，没有时返回 null。
 */
public class VocServiceLoader {
    public static <S> S load(Class<S> service) {
        Iterator<S> iterator = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
