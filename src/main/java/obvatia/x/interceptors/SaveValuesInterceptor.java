package obvatia.x.interceptors;

import obvatia.x.annotations.SaveProperty;
import obvatia.x.annotations.SaveValuesIntercepted;
import obvatia.x.controller.AbstractBasicController;
import obvatia.x.controller.SessionParam;
import obvatia.x.model.GenericForm;
import obvatia.x.util.ExceptionHandler;
import obvatia.x.util.Utils;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.NonexistentConversationException;
import jakarta.inject.Inject;
import jakarta.interceptor.AroundInvoke;
import jakarta.interceptor.Interceptor;
import jakarta.interceptor.InvocationContext;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

@Interceptor
@SaveValuesIntercepted
public class SaveValuesInterceptor implements Serializable {
    
    @Inject
    SessionParam sessionParam;
    
    /**
     * Restores saved values when the bean is created.
     *
     * @param ic
     */
    @PostConstruct
    public void postConstruct(InvocationContext ic) {
        // Restoring comes before ic.proceed(), so the bean's own @PostConstruct sees the restored
        // values. If restoring throws, proceed is skipped and that @PostConstruct does not run.
        try {
            findClassFields(ic, true);
            ic.proceed();
        } catch (NonexistentConversationException ne) {
            // Without a logged-in system user, a missing conversation is ignored.
            if (Utils.isSystemUserLoggedIn()) {
                ExceptionHandler.handleException(ne);
            } // else we are just not logged in
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }
    
    /**
     * Saves data when call to submit method is performed.
     *
     * @param ic
     * @return
     * @throws Exception
     */
    @AroundInvoke
    public Object beanMethodCalled(InvocationContext ic) throws Exception {
        Method calledMethod = ic.getMethod();
        // Saving runs before proceed, so the values stored are the ones from before the submit
        // method changes them.
        if (isSubmitMethod(calledMethod)) {
            doForSubmitMethod(ic);
        }
        return ic.proceed();
    }
    
    /**
     * Gets all data to be saved and saves them to session.
     *
     * @param ic
     */
    private void doForSubmitMethod(InvocationContext ic) throws IllegalAccessException {
        Map<String, Object> fieldsMap = findClassFields(ic, false);
        // Saving replaces every value stored for the class, using the same key that
        // findClassFields restores from.
        storeAllValuesToSession(ic.getTarget().getClass().getSuperclass().getName(), fieldsMap);
    }
    
    /**
     * Checks whether called method is annotated as a submit method. In the
     * case it is true we need to save the data.
     *
     * @param calledMethod that is called.
     * @return Whether the called action is done on submit.
     */
    private boolean isSubmitMethod(Method calledMethod) {
        return calledMethod.isAnnotationPresent(SaveProperty.class);
    }
    
    /**
     * Goes through all the fields in the bean and determines if they have
     * annotation save field.
     *
     * @param ic
     * @param injectValues if false then values are retrieved from the bean
     * fields and saved, while if true then they are set back to the field.
     */
    private Map<String, Object> findClassFields(InvocationContext ic, boolean injectValues) throws IllegalAccessException {
        // Only fields declared directly on the target's superclass are scanned. Fields inherited
        // from higher classes are not.
        String classNameToSave = ic.getTarget().getClass().getSuperclass().getName();
        Field[] declaredFieldsInClass = ic.getTarget().getClass().getSuperclass().getDeclaredFields();
        Map<String, Object> fieldsMap = new HashMap<>();
        for (Field field : declaredFieldsInClass) {
            // canAccess needs null for a static field. The previous accessibility is restored in
            // the finally block.
            boolean accessible = field.canAccess(Modifier.isStatic(field.getModifiers()) ? null : ic.getTarget());
            try {
                field.setAccessible(true);
                // A field holding a form or controller is searched through its whole class
                // hierarchy, and its own annotation is not checked. Values share one map keyed by
                // field name, so equal names overwrite each other.
                if ((field.get(ic.getTarget()) instanceof GenericForm<?>) || (field.get(ic.getTarget()) instanceof AbstractBasicController)) {
                    // go through all attributes in the form or controller
                    fieldsMap.putAll(getAnnotatedAttibutes(classNameToSave, field.get(ic.getTarget()).getClass(), field.get(ic.getTarget()), injectValues));
                } else {
                    getAndSetAnnotatedValue(classNameToSave, ic.getTarget(), injectValues, fieldsMap, field);
                }
            } finally {
                field.setAccessible(accessible);
            }
        }
        return fieldsMap;
    }
    
    private Map<String, Object> getAnnotatedAttibutes(String classNameToSave, Class<?> beanClass, Object bean, boolean injectValues) {
        Map<String, Object> fieldsMap = new HashMap<>();
        if (beanClass.getSuperclass() != null) {
            // Superclass fields go in first, so a subclass field with the same name wins. The
            // recursion stops at Object.
            fieldsMap.putAll(getAnnotatedAttibutes(classNameToSave, beanClass.getSuperclass(), bean, injectValues));
        }
        Field[] allFields = beanClass.getDeclaredFields();
        for (Field field : allFields) {
            boolean accessible = field.canAccess(Modifier.isStatic(field.getModifiers()) ? null : bean);
            try {
                field.setAccessible(true);
                getAndSetAnnotatedValue(classNameToSave, bean, injectValues, fieldsMap, field);
            } finally {
                field.setAccessible(accessible);
            }
        }
        return fieldsMap;
    }
    
    private void getAndSetAnnotatedValue(String classNameToSave, Object bean, boolean injectValues, Map<String, Object> fieldsMap, Field field) {
        if (isAnnotatedField(field)) {
            if (injectValues) {
                // Values are looked up under the outer bean's class name, even for fields of a
                // nested form.
                Map<String, Object> valuesForClass = sessionParam.getSettingsMap(classNameToSave);
                if (valuesForClass != null) {
                    Object fieldToInject = valuesForClass.get(field.getName());
                    // A stored null is never restored, so a field saved as null keeps its initial
                    // value.
                    if (fieldToInject != null) {
                        // PropertyDescriptor needs both a getter and a setter named after the
                        // field (for "count": getCount and setCount), otherwise it throws
                        // IntrospectionException.
                        runSetter(bean.getClass().getSuperclass(), field, bean, fieldToInject);
                    }
                }
            } else {
                // A failed getter stores null for the field.
                fieldsMap.put(field.getName(), runGetter(bean.getClass().getSuperclass(), field, bean));
            }
        }
    }
    
    /**
     * Runs getter on the given field.
     *
     * @param fieldClass class of the field
     * @param field
     * @param bean that has the field
     * @return
     */
    public Object runGetter(Class<?> fieldClass, Field field, Object bean) {
        try {
            // Failures are passed to ExceptionHandler, so one bad field does not stop the others.
            return new PropertyDescriptor(field.getName(), fieldClass).getReadMethod().invoke(bean);
        } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ExceptionHandler.handleException("Problem running getter " + field.getName(), ex);
        }
        return null;
    }
    
    /**
     * Runs setter for the given field.
     *
     * @param fieldClass class of the field
     * @param field
     * @param bean that has the field
     * @param value to be setted.
     */
    public void runSetter(Class<?> fieldClass, Field field, Object bean, Object value) {
        try {
            new PropertyDescriptor(field.getName(), fieldClass).getWriteMethod().invoke(bean, value);
        } catch (IntrospectionException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ExceptionHandler.handleException("Problem running setter " + field.getName(), ex);
        }
    }
    
    /**
     * Determines if the field is annotated to be saved.
     *
     * @param fieldToBeSaved
     * @return
     */
    private boolean isAnnotatedField(Field fieldToBeSaved) {
        return fieldToBeSaved.isAnnotationPresent(SaveProperty.class);
    }
    
    private void storeAllValuesToSession(String className, Map<String, Object> fieldsMap) {
        sessionParam.setSettingsMap(className, fieldsMap);
    }
}
