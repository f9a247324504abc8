// Stand-in for the financial platform's Hibernate DAO base: the finder, saver and delete forms the
// DAOs call, handed on to Spring's Hibernate 2 template, plus result-set-to-bean helpers.
package gov.calridor.framework.dao;

import gov.calridor.fasp.AppException;
import gov.calridor.framework.cache.CacheManagerDAO;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.type.Type;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.orm.hibernate.HibernateCallback;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

public class CommonHibernateDAOSupport extends HibernateDaoSupport {

	public List find(String hql) {
		return getHibernateTemplate().find(hql);
	}

	public List findByNamedParam(String hql, String name, Object value) {
		return getHibernateTemplate().findByNamedParam(hql, name, value);
	}

	public List findByNamedParam(String hql, String[] names, Object[] values) {
		return getHibernateTemplate().findByNamedParam(hql, names, values);
	}

	public Object get(Class entityClass, Serializable id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public Object get(Class entityClass, Serializable id, LockMode lockMode) {
		return getHibernateTemplate().get(entityClass, id, lockMode);
	}

	public Object execute(HibernateCallback action) {
		return getHibernateTemplate().execute(action);
	}

	public List executeFind(HibernateCallback action) {
		return getHibernateTemplate().executeFind(action);
	}

	public Serializable save(Object entity) {
		return getHibernateTemplate().save(entity);
	}

	public void saveAll(Collection entities) {
		for (Iterator it = entities.iterator(); it.hasNext();) {
			getHibernateTemplate().save(it.next());
		}
	}

	public void saveOrUpdate(Object entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void saveOrUpdateAll(Collection entities) {
		getHibernateTemplate().saveOrUpdateAll(entities);
	}

	public void update(Object entity) {
		getHibernateTemplate().update(entity);
	}

	public void delete(Object entity) {
		getHibernateTemplate().delete(entity);
	}

	/** Deletes every object the HQL query finds. */
	public int delete(String hql) {
		return getHibernateTemplate().delete(hql);
	}

	public int delete(String hql, Object value, Type type) {
		return getHibernateTemplate().delete(hql, value, type);
	}

	public void deleteAll(Collection entities) {
		getHibernateTemplate().deleteAll(entities);
	}

	public void refresh(Object entity, LockMode lockMode) {
		getHibernateTemplate().refresh(entity, lockMode);
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	/** The platform cache shared by the DAOs; CacheManagerDAO.clearCache empties it. */
	public Map getCache() {
		return CacheManagerDAO.getCache();
	}

	/** Runs the SQL; each row is a HashMap from lower-case column name to the value's text. */
	public List executeQuery(final String sql, final List params) {
		return executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				PreparedStatement ps = prepare(session, sql, params);
				try {
					ResultSet rs = ps.executeQuery();
					ResultSetMetaData md = rs.getMetaData();
					List rows = new ArrayList();
					while (rs.next()) {
						HashMap row = new HashMap();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							row.put(md.getColumnLabel(i).toLowerCase(), rs.getString(i));
						}
						rows.add(row);
					}
					return rows;
				} finally {
					ps.close();
				}
			}
		});
	}

	/** Runs the SQL and returns one new object of the prototype's class per row. */
	public List executeQuery(final String sql, final List params, final Object prototype) {
		return executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				PreparedStatement ps = prepare(session, sql, params);
				try {
					ResultSet rs = ps.executeQuery();
					List result = new ArrayList();
					while (rs.next()) {
						result.add(getObjByReS(rs, createInstance(prototype.getClass())));
					}
					return result;
				} finally {
					ps.close();
				}
			}
		});
	}

	public void executeUpdate(final String sql, final List params) {
		execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				PreparedStatement ps = prepare(session, sql, params);
				try {
					return new Integer(ps.executeUpdate());
				} finally {
					ps.close();
				}
			}
		});
	}

	private static PreparedStatement prepare(Session session, String sql, List params) throws HibernateException,
			SQLException {
		PreparedStatement ps = session.connection().prepareStatement(sql);
		for (int i = 0; params != null && i < params.size(); i++) {
			ps.setObject(i + 1, params.get(i));
		}
		return ps;
	}

	public Object createInstance(Class clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new AppException("0", e, "");
		}
	}

	/** Copies the current row into the bean's properties named like the columns (any case). */
	public Object getObjByReS(ResultSet rs, Object bean) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String column = md.getColumnLabel(i).toLowerCase();
			Object value = rs.getObject(i);
			if (value == null || !PropertyUtils.isWriteable(bean, column)) {
				continue;
			}
			try {
				BeanUtils.setProperty(bean, column, value);
			} catch (Exception e) {
				throw new AppException("0", e, "");
			}
		}
		return bean;
	}
}
