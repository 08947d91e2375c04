#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that the resource ids of the first commit's
hand-written R classes stay what those classes say. Pins each resource that res/ declares and one of
those classes names, and declares and pins every R.id name of theirs that the code uses.
Run from the project's root after adding resources: python3 tools/public_ids.py"""
import os, re, glob

JAVA = 'src/main/java'
RES = 'src/main/res'
HAND = ['com/mobile/widget/face/R.java', 'com/mobile/widget/yl/R.java', 'com/mobile/widget/pd/R.java',
        'com/mobile/support/common/R.java', 'com/mobile/photoview/R.java']
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'string-array': 'array',
              'integer-array': 'array', 'array': 'array'}

pinned = {}
for f in HAND:
    kind = None
    for line in open(os.path.join(JAVA, f), encoding='utf-8'):
        m = re.search(r'class (\w+)\s*\{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'(?:int\s+)?(\w+)\s*=\s*(-?\d+)\s*;', line)
        if m and kind:
            key, value = (kind, m.group(1)), int(m.group(2)) & 0xffffffff
            if pinned.setdefault(key, value) != value:
                print('warning: %s/%s has two ids' % key)

declared = set()
for f in glob.glob(RES + '/values*/*.xml'):
    if os.path.basename(f) in ('public.xml', 'ids.xml'):
        continue
    text = open(f, encoding='utf-8').read()
    for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style)\s+name="([^"]+)"', text):
        declared.add((VALUE_TAGS[tag], name))
    for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
        declared.add((kind, name))
for d in glob.glob(RES + '/*'):
    kind = os.path.basename(d).split('-')[0]
    if kind in ('drawable', 'mipmap', 'layout', 'anim', 'raw', 'xml', 'font'):
        for f in os.listdir(d):
            declared.add((kind, f.split('.')[0]))

used_ids = set()
for d, _, fs in os.walk(JAVA):
    for f in fs:
        if f.endswith('.java'):
            used_ids |= set(re.findall(r'\bR\.id\.(\w+)', open(os.path.join(d, f), encoding='utf-8').read()))
ids = sorted(n for (k, n) in pinned if k == 'id' and n in used_ids)
declared |= {('id', n) for n in ids}

with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % n for n in ids)
    out.write('</resources>\n')
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pinned.items()):
        if (kind, name) in declared:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
    out.write('</resources>\n')
