/*
 * Static helpers for business-model lists and byte arrays: copying lists of CtripBusinessBean or
 * ViewModel items by calling each item's clone, finding a matching item across several lists,
 * logging a bean's getter values through reflection, and joining or slicing byte arrays. printList
 * hands each element to printJavaBean, and both log through CommLogUtil under one shared tag; the
 * methods keep no other state and need no call order.
 */
package ctrip.business.util;

import ctrip.business.CtripBusinessBean;
import ctrip.business.ViewModel;
import ctrip.business.comm.CommLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类ListUtil.java的实现描述：业务服务列表model工具类
 * 
 */
public class ListUtil {
	/**
	 * Log tag shared by every message this class writes.
	 */
	private static final String comm_list_util_tag = "comm_list_util";
	
	/**
	 * 对ArrayList进行deepclone操作。
	 * @param <T>业务类或继承对象
	 * @param list 需要进行深度clone的list对象
	 * @return clone结束后的ArrayList对象
	 */
	public static <T extends CtripBusinessBean> ArrayList<T> cloneList(ArrayList<T> list){
		ArrayList<T> retList = null;
		// A null input yields a new empty list, so callers never receive null.
		if(list == null){
			retList = new ArrayList<T>();
		}else{
			retList = new ArrayList<T>(list.size());
			for(T item:list){
				try {
					retList.add((T) item.clone());
				} catch (CloneNotSupportedException e) {
					CommLogUtil.d(comm_list_util_tag, "Exception: " + e.toString());
				}
			}
		}
		
		return retList;
	}
	
	/**
	 * 获取比较的映射model结果
	 * @param <T>
	 * @param model
	 * @param lists 需要进行比较的list对象
	 * @return 比较的model对象
	 */
	public static <T> T getCompareModel(T model, ArrayList<T>... lists){
		for(ArrayList<T> list:lists){
			for(T item:list){
				// Equality is decided by the list item's equals, and the first match wins,
				// scanning lists in argument order.
				if(item.equals(model)){
					return item;
				}
			}
		}
		
		// Reached when no list holds a match or no lists were passed.
		return null;
	}
	
	/**
	 * 对ArrayList进行deepclone操作。
	 * @param <T>继承ViewModle的对象
	 * @param list 需要进行深度clone的list对象
	 * @return clone结束后的ArrayList对象
	 */
	public static <T extends ViewModel> ArrayList<T> cloneViewModelList(ArrayList<T> list){
		ArrayList<T> retList = null;
		if(list == null){
			retList = new ArrayList<T>();
		}else{
			retList = new ArrayList<T>(list.size());
			for(T item:list){
				try {
					retList.add((T) item.clone());
				} catch (CloneNotSupportedException e) {
					CommLogUtil.d(comm_list_util_tag, "Exception: " + e.toString());
				}
			}
		}
		
		return retList;
	}
	
	/**
	 * print一个CtripBusinessBean列表
	 * @param list
	 */
	public static void printList(ArrayList list){
		// The raw ArrayList lets any element type through; printJavaBean works on any Object.
		if(list == null)
			CommLogUtil.d(comm_list_util_tag, "list is null!");
		else{
			CommLogUtil.d(comm_list_util_tag, "list.size(): " + list.size());
			for(Object bean:list){
				printJavaBean(bean);
			}
		}
	}
	
	/**
	 * print JavaBean
	 * @param bean
	 */
	public static void printJavaBean(Object bean) {
		Method[] methods = null; 
		  
		Class cls = null;
		cls = bean.getClass();
	
		// getMethods returns public methods only, inherited ones included.
		methods = cls.getMethods();
		List<String> fieldstrnecessary = new ArrayList<String>();
		// 遍历get/is方法，收集返回值
		for (int k = 0; k < methods.length; k++) {
			 // Every public method whose name starts with "get" or "is" is invoked with no
			 // arguments; any exception is printed and that method is skipped.
			 if (methods[k].getName().startsWith("get") || methods[k].getName().startsWith("is")){
				// getClass is skipped so the log lists only bean values.
				if("getClass".equals(methods[k].getName()) || "getBusinessHandleBean".equals(methods[k].getName())) continue;
				 Method method = methods[k];
				try {
					 Object value=method.invoke(bean);
					 // Lists are logged by size, e.g. "getItems.size()=3", instead of their
					 // contents.
					 if(value instanceof ArrayList<?>){
						 ArrayList<?> bList=(ArrayList<?>)value;
						 fieldstrnecessary.add(method.getName()+".size()="+bList.size());
					 }else{
						 fieldstrnecessary.add(method.getName()+"="+value);
					 }	
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} 
			 }
		}
				  
		StringBuilder allMsgSb=new StringBuilder("--CtripBusinessBean value--:"+cls.getSimpleName() + " [");
		for (String s : fieldstrnecessary) {
			allMsgSb.append(s + ",");
		}
		// Drops the trailing comma; with no getters collected there is none, giving "...Name []".
		if (!fieldstrnecessary.isEmpty()) {
			allMsgSb.deleteCharAt(allMsgSb.length() - 1);
		}
		allMsgSb.append("]");
		
		CommLogUtil.d(comm_list_util_tag, allMsgSb.toString());
	}
	/**
	 * 
	 * @param byte1
	 * @param byte2
	 * @return 合并处理过的byte序列
	 */
	public static byte[] combineByteArr(byte[] byte1, byte[] byte2){
		byte[] submit;
		
		if( (byte1 == null || byte1.length <= 0) && (byte2 == null || byte2.length <= 0) ){
			submit = new byte[0];
		}else{
			// When only one side has bytes, that same array is returned rather than a copy.
			if(byte1 == null || byte1.length <= 0){
				submit = byte2;
			}else{
				if(byte2 == null || byte2.length <= 0){
					submit = byte1;
				}else{
					// Both non-empty: lengths 3 and 2 give a 5-byte array with byte1 first.
					submit = new byte[byte1.length + byte2.length];
					System.arraycopy(byte1, 0, submit, 0, byte1.length);
					System.arraycopy(byte2, 0, submit, byte1.length, byte2.length);
				}
			}
		}
		
		return submit;
	}
	
	/**
	 * 截取一个byte序列
	 * @param inputeByte
	 * @param startIndex 开始位置
	 * @return 截取后的数据序列
	 */
	public static byte[] subByteArr(byte[] inputeByte, int startIndex){
		byte[] responseByte;
		// startIndex equal to the length gives an empty array; for length 10 and start 4, six
		// bytes are copied.
		if(inputeByte != null && inputeByte.length >= startIndex){
			responseByte = new byte[inputeByte.length - startIndex];
			System.arraycopy(inputeByte, startIndex, responseByte, 0, responseByte.length);
		}else{
			responseByte = new byte[0];
		}
	
		return responseByte;
	}
	/**
	 * 
	 * @param inputeByte
	 * @param startIndex
	 * @param length
	 * @return 指定长度的数据序列
	 */
	public static byte[] subByteArr(byte[] inputeByte, int startIndex, int length){
		byte[] responseByte;
		if(inputeByte != null && inputeByte.length >= startIndex){
			// The result always has the requested length, filled from startIndex onward.
			responseByte = new byte[length];
			System.arraycopy(inputeByte, startIndex, responseByte, 0, length);
		}else{
			responseByte = new byte[0];
		}
		return responseByte;
	}

}
