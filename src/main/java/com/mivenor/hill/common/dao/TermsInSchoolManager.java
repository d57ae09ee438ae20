package com.mivenor.hill.common.dao;

import android.content.Context;
import android.util.Log;

import com.mivenor.hill.common.vo.TermDetail;
import com.mivenor.hill.common.vo.TermsInSchoolVODao;

import java.util.List;

import org.a.a.d.j;

/**
 * Like the other managers, getInstance builds a new object over the shared DaoHolder.
 */
public class TermsInSchoolManager {
	private DaoHolder holder;
	private TermsInSchoolManager(Context context){
		holder = DaoHolder.getInstance(context);
	}
    public static TermsInSchoolManager getInstance(Context context){
    	return new TermsInSchoolManager(context);
    }
	public void replaceTerms(List<TermDetail> terms){
		// An empty list throws here. The statement below is keyed only on the first term's school
		// number.
		int univNo = terms.get(0).getUnivNo();
		TermsInSchoolVODao dao = holder.getTermsDao();
		Log.d("TermsInSchoolDAO", "ready to delete by schoolNo.........");
		dao
			.e()
			.a(TermsInSchoolVODao.Properties.UnivNo.a(new Integer(univNo)))
			.b().b();
		// The school-number statement above runs before any term is written, so the terms written
		// here are not affected by it.
		for(TermDetail term: terms){
			dao.b(term);
		}
		Log.d("TermsInSchoolDAO", "executeDeleteWithoutDetachingEntities okkkkk");
	}
	public long insertTerm(TermDetail term){
		TermsInSchoolVODao dao = holder.getTermsDao();
		long result = dao.b(term);
		return result;
	}
	public void updateTerm(TermDetail term){
		TermsInSchoolVODao dao = holder.getTermsDao();
		dao.e(term);
	}
	public boolean existsById(long id){
		TermsInSchoolVODao dao = holder.getTermsDao(); 
		org.a.a.d.h<TermDetail> qb = dao.e();
		qb.a(TermsInSchoolVODao.Properties.Id.a(Long.valueOf(id)));
		List<TermDetail> list = qb.d();
		if(list.size()>0){
			return true;
		}
		return false;
	}
	
	public List<TermDetail> findBySchool(int univNo){
		int beforeYear = org.b.a.b_2.n_().c()-1;
		TermsInSchoolVODao dao = holder.getTermsDao(); 
		org.a.a.d.h<TermDetail> qb = dao.e();
		j c1 = TermsInSchoolVODao.Properties.Year.d(Integer.valueOf(beforeYear));
		j c2 = TermsInSchoolVODao.Properties.UnivNo.a(univNo);
		// Sorts descending on year*100+month. For example, year 10 month 3 gives 1003 and comes
		// before year 9 month 12, which gives 912.
		qb.a(qb.b(c1, c2)).a("year *100 + month DESC");
		List<TermDetail> list = qb.d();
		return list;
	}
}
