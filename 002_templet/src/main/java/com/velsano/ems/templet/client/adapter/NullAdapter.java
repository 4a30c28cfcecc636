package com.velsano.ems.templet.client.adapter;

/**
    数值的验证与数值的转换
*/
public class NullAdapter extends ValueAdapter
{

	/**
	 * Accepts every value, including null and empty, and passes it through unchanged in both
	 * directions.
	 */
	public NullAdapter(){

	}

	/**
	 * 对值的检查
	 *
	 * @param value
	 *             要检查的值
	 * @return true表示没问题,false有问题
	 */
	public boolean isValid(String value)
	{
		return true;
	}


	/**
	 * 重新保存值
	 * @param value 要储存的值
	 * @return 储存值
	 */
	public String setValue(String value)
	{
		return value;
	}

	public String getValue(String value){
		return value;
	}
}
