/*
 * Manages stored school terms through the shared DaoHolder session. It covers plain insert,
 * update, delete and id lookups, a bulk replace of one school's terms, and a read of recent terms
 * for one school. Each getInstance call builds a new manager over the same session.
 */
package com.mivenor.hill.common.dao;

import android.content.Context;
import android.util.Log;

import com.mivenor.hill.common.vo.TermDetail;
import com.mivenor.hill.common.vo.TermsInSchoolVODao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;

public class TermsInSchoolManager {
	private DaoHolder holder;
	private TermsInSchoolManager(Context context){
		holder = DaoHolder.getInstance(context);
	}
    public static TermsInSchoolManager getInstance(Context context){
    	return new TermsInSchoolManager(context);
    }
	public void replaceTerms(List<TermDetail> terms){
		// The statement below is keyed only on the first term's school number.
		if (terms.isEmpty())
			return;
		// Every row for this school is deleted before inserting, so terms of that school missing
		// from the new list are removed. Deleting without detaching leaves greenDAO's cached
		// entities in place.
		int univNo = terms.get(0).getUnivNo();
		TermsInSchoolVODao dao = holder.getTermsDao();
		Log.d("TermsInSchoolDAO", "ready to delete by schoolNo.........");
		dao
			.queryBuilder()
			.where(TermsInSchoolVODao.Properties.UnivNo.eq(univNo))
			.buildDelete().executeDeleteWithoutDetachingEntities();
		for(TermDetail term: terms){
			dao.insert(term);
		}
		Log.d("TermsInSchoolDAO", "executeDeleteWithoutDetachingEntities okkkkk");
	}
	public long insertTerm(TermDetail term){
		TermsInSchoolVODao dao = holder.getTermsDao();
		long result = dao.insert(term);
		return result;
	}
	public void updateTerm(TermDetail term){
		TermsInSchoolVODao dao = holder.getTermsDao();
		dao.update(term);
	}
	public void deleteTerm(TermDetail term){
		TermsInSchoolVODao dao = holder.getTermsDao();
		dao.delete(term);
	}
	public boolean existsById(long id){
		TermsInSchoolVODao dao = holder.getTermsDao(); 
		QueryBuilder<TermDetail> qb = dao.queryBuilder();
		qb.where(TermsInSchoolVODao.Properties.Id.eq(id));
		List<TermDetail> list = qb.list();
		if(list.size()>0){
			return true;
		}
		return false;
	}
	
	public List<TermDetail> findBySchool(int univNo){
		// Keeps terms from the previous calendar year onward, newest first. year*100 + month turns
		// year Y, month 9 into Y*100+9, which sorts above Y*100+3.
		int beforeYear = DateTime.now().getYear()-1;
		TermsInSchoolVODao dao = holder.getTermsDao(); 
		QueryBuilder<TermDetail> qb = dao.queryBuilder();
		WhereCondition c1 = TermsInSchoolVODao.Properties.Year.ge(beforeYear);
		WhereCondition c2 = TermsInSchoolVODao.Properties.UnivNo.eq(univNo);
		qb.where(qb.and(c1, c2)).orderRaw("year *100 + month DESC");
		List<TermDetail> list = qb.list();
		return list;
	}
}
