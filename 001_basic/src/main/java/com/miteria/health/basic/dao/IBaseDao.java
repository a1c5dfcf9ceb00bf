package com.miteria.health.basic.dao;

/**
 * 通用基础Dao操作
 * @param <T> 实体类型
 */
public interface IBaseDao<T> {

    /**
     * 添加
     */
    public T add(T t);
    /**
     * 修改
     */
    public void update(T t);
    /**
     * 删除
     */
    public void delete(int id);

    /**
     * 加载一个数据
     */
    public T load(int id);
}
